/*
 * Mutable bean for one person in a reminder list, with u_id, name, number, photo and groupName
 * strings plus a checked flag.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class ReminderModel implements Serializable {
    private String u_id;
    private String name;
    private String number;
    private String photo;
    /**
     * groupName holds a name string, not a group id, and is set independently of the other fields.
     */
    private String groupName;
    /**
     * Defaults to false, so each new entry starts unchecked, and only setChecked changes it.
     */
    private boolean checked;

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
