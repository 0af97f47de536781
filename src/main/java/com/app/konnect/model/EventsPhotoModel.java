/*
 * Mutable bean for one photo attached to an event. event_id links it to an event by an id string
 * and user_id links it to a user, while the image path and caption are kept as byte arrays and
 * visibility and timestamps are strings.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class EventsPhotoModel implements Serializable {
    private String id;
    /**
     * Only an id string; nothing here checks that a matching event exists.
     */
    private String event_id;
    private String user_id;
    /**
     * image_path and caption are stored and returned by reference, so changing an array after
     * setting or getting it changes the photo too.
     */
    private byte[] image_path;
    private byte[] caption;
    private String isVisible;
    private String created_at;
    private String updated_at;
    /**
     * Null until setDeleted_at is called; no other field reacts to it.
     */
    private String deleted_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public byte[] getImage_path() {
        return image_path;
    }

    public void setImage_path(byte[] image_path) {
        this.image_path = image_path;
    }

    public byte[] getCaption() {
        return caption;
    }

    public void setCaption(byte[] caption) {
        this.caption = caption;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }
}
