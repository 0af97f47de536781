/*
 * Mutable bean for one HTML page entry belonging to a group. It holds a type, a filter string,
 * visibility and timestamps as strings, and keeps the page name, photo and html_url as byte
 * arrays.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class HtmlPageModel implements Serializable {
    private String id;
    private String type;
    private String group_id;
    /**
     * name and photo pass their arrays by reference, so mutating an array after setName or
     * setPhoto alters this page.
     */
    private byte[] name;
    private byte[] photo;
    /**
     * html_url is raw bytes rather than a string, so it has to be converted before it can be
     * loaded as a URL. The getter returns the same array that was set.
     */
    private byte[] html_url;
    /**
     * filter is a free string, and no allowed values are checked here.
     */
    private String filter;
    private String isVisible;
    private String created_at;
    private String updated_at;
    private String deleted_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public byte[] getName() {
        return name;
    }

    public void setName(byte[] name) {
        this.name = name;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public byte[] getHtml_url() {
        return html_url;
    }

    public void setHtml_url(byte[] html_url) {
        this.html_url = html_url;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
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
