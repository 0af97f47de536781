/*
 * Serializable bean for one notification: an int id plus String type, group ids, details, read
 * state and date-time, set and read through plain accessors without checks.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class NotificationModel implements Serializable {
    /**
     * A primitive int, so an unset id reads as 0 rather than null, and cannot be told apart from a
     * real id of 0.
     */
    private   int notify_id;
    private   String notify_id2;
    private   String notify_type;
    private   String notify_group_id;
    private   String notify_group_sub_id;
    private   String notify_details;
    /**
     * Read state is text, so any test of it must match the exact string stored by the setter.
     */
    private   String notify_read;
    /**
     * Kept unparsed; sorting by it orders characters, which matches time order only for a
     * fixed-width, year-first format.
     */
    private   String notify_date_time;

    public int getNotify_id() {
        return notify_id;
    }

    public void setNotify_id(int notify_id) {
        this.notify_id = notify_id;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public String getNotify_group_id() {
        return notify_group_id;
    }

    public void setNotify_group_id(String notify_group_id) {
        this.notify_group_id = notify_group_id;
    }

    public String getNotify_group_sub_id() {
        return notify_group_sub_id;
    }

    public void setNotify_group_sub_id(String notify_group_sub_id) {
        this.notify_group_sub_id = notify_group_sub_id;
    }

    public String getNotify_details() {
        return notify_details;
    }

    public void setNotify_details(String notify_details) {
        this.notify_details = notify_details;
    }

    public String getNotify_read() {
        return notify_read;
    }

    public void setNotify_read(String notify_read) {
        this.notify_read = notify_read;
    }

    public String getNotify_date_time() {
        return notify_date_time;
    }

    public void setNotify_date_time(String notify_date_time) {
        this.notify_date_time = notify_date_time;
    }


}
