/*
 * Mutable bean for one event, combining string identifiers, type, attendance and timestamps with
 * byte-array fields for the name, start and end date-time, place, details, images and coordinates.
 * Each field is set and read independently through its own setter and getter. Nothing here checks
 * that the end comes after the start or that both coordinates are present together.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class EventModel implements Serializable {
    private String id;
    private String group_id;
    private String user_id;
    /**
     * These byte-array fields are stored and returned as the same array reference. A caller that
     * changes an array after setName or getName changes this event as well.
     */
    private byte[] name;
    private byte[] start_date_time;
    private byte[] end_date_time;
    private byte[] place;
    private byte[] details;
    private byte[] images;
    /**
     * Latitude and longitude are raw bytes, not numbers, so they must be converted by the caller
     * before any arithmetic. Either one can be null while the other is set.
     */
    private byte[] latitude;
    private byte[] longitude;
    private String isVisible;
    private String created_at;
    private String updated_at;
    /**
     * deleted_at is just another string here; setting it does not clear or hide any other field.
     */
    private String deleted_at;
    private String event_type;
    /**
     * event_type and attendance are free strings, and this class enforces no allowed values for
     * them.
     */
    private String attendance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public byte[] getName() {
        return name;
    }

    public void setName(byte[] name) {
        this.name = name;
    }

    public byte[] getStart_date_time() {
        return start_date_time;
    }

    public void setStart_date_time(byte[] start_date_time) {
        this.start_date_time = start_date_time;
    }

    public byte[] getEnd_date_time() {
        return end_date_time;
    }

    public void setEnd_date_time(byte[] end_date_time) {
        this.end_date_time = end_date_time;
    }

    public byte[] getPlace() {
        return place;
    }

    public void setPlace(byte[] place) {
        this.place = place;
    }

    public byte[] getDetails() {
        return details;
    }

    public void setDetails(byte[] details) {
        this.details = details;
    }

    public byte[] getImages() {
        return images;
    }

    public void setImages(byte[] images) {
        this.images = images;
    }

    public byte[] getLatitude() {
        return latitude;
    }

    public void setLatitude(byte[] latitude) {
        this.latitude = latitude;
    }

    public byte[] getLongitude() {
        return longitude;
    }

    public void setLongitude(byte[] longitude) {
        this.longitude = longitude;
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

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }
}
