/*
 * Mutable bean for one news-feed item: the acting user's id, name and profile_pic, the action,
 * activity_type and activity texts, a data string and a creation timestamp.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class NewsFeedModel implements Serializable {
    private String id;
    private String user_id;
    /**
     * name and profile_pic are stored on the item itself; this class does not derive them from
     * user_id.
     */
    private String name;
    private String profile_pic;
    private String action;
    private String activity_type;
    private String activity;
    /**
     * data is a single free-form string, so any structure inside it has to be parsed by the
     * caller.
     */
    private String data;
    /**
     * Only created_at is kept; the item has no update or deletion timestamp fields.
     */
    private String created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
