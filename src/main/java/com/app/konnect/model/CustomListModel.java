/*
 * Mutable list-entry bean with an id, a title, a check flag and a position, all changed through
 * setters.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class CustomListModel implements Serializable {
    private String id;
    private String title;
    /**
     * Defaults to false, so a new entry starts unchecked until setCheck(true) is called.
     */
    private boolean check;
    private int pos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
