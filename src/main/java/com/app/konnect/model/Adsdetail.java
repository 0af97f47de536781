/*
 * Holds one ad record whose fields are fixed at construction: the constructor assigns every field
 * and the class exposes only getters, so an instance is never changed through its own methods.
 * Identifier, timing, grade, flag and timestamp values are kept as strings, while image_path,
 * name, number and website are raw byte arrays.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class Adsdetail implements Serializable {
    private String ads_id;
    private String group_id;
    private String user_id;
    private byte[] image_path;
    private String time_start;
    private String time_end;
    private String grade;
    private byte[] name;
    private byte[] number;
    private byte[] website;
    private String excluded;
    private String isVisible;
    private String created_at;
    private String updated_at;
    private String deleted_at;

    /**
     * Parameters come in a different order from the fields, starting with time_start, time_end,
     * grade, group_id and ads_id. Since most of them are String, passing two in swapped positions
     * still compiles and quietly stores each value in the other's field.
     */
    public Adsdetail(String time_start, String time_end, String grade, String group_id,
            String ads_id, byte[] image_path, byte[] name, byte[] number, byte[] website,
            String user_id, String excluded, String isVisible, String created_at, String updated_at,
            String deleted_at) {
        this.time_start = time_start;
        this.time_end = time_end;
        this.grade = grade;
        this.group_id = group_id;
        this.ads_id = ads_id;
        this.image_path = image_path;
        this.name = name;
        this.number = number;
        this.website = website;
        this.user_id = user_id;
        this.excluded = excluded;
        this.isVisible = isVisible;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.deleted_at = deleted_at;
    }

    public String getAds_id() {
        return ads_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object. The same holds for
     * getName, getNumber and getWebsite, and for the arrays handed to the constructor.
     */
    public byte[] getImage_path() {
        return image_path;
    }

    public String getTime_start() {
        return time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getGrade() {
        return grade;
    }

    public byte[] getName() {
        return name;
    }

    public byte[] getNumber() {
        return number;
    }

    public byte[] getWebsite() {
        return website;
    }

    public String getExcluded() {
        return excluded;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }
}
