package com.app.konnect.customview;

/**
 * Entrance animations for a screen's views; ViewMembersActivity keeps a field of this type but
 * animates nothing, so it has no members.
 */
public class SwitchAnimationUtil {
}
