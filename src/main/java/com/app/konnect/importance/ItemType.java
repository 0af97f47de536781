/*
 * Defines two shared boxed Integer constants: Post as 1 and Header as 2.
 */
package com.app.konnect.importance;

public class ItemType {
    public static final Integer Post = 1;
    public static final Integer Header = 2;
}
