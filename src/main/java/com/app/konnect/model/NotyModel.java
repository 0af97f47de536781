/*
 * Mutable pair of a group_id and a name, both strings that remain null until their setters are
 * called.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class NotyModel implements Serializable {
    private String group_id;
    private String name;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
