/*
 * Mutable bean for one stored image entry, tying a numeric id, user_id and group_id to image and
 * thumbnail paths, an image type, a caption and a timestamp string.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class HolderImages implements Serializable {
    /**
     * Unlike the string ids in the neighbouring models, these are ints. An unset id therefore
     * reads as 0 rather than null, and 0 cannot be told apart from a real zero.
     */
    private int id;
    private int user_id;
    private int group_id;
    private String image_path;
    /**
     * thumb_path is separate from image_path; setting one never fills the other.
     */
    private String thumb_path;
    private String image_type;
    private String caption;
    private String timestamp;
    /**
     * isVisible is an int here, so a new object reports 0 until setIsVisible is called.
     */
    private int isVisible;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getThumb_path() {
        return thumb_path;
    }

    public void setThumb_path(String thumb_path) {
        this.thumb_path = thumb_path;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }
}
