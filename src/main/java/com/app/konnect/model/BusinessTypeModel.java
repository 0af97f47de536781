/*
 * Serializable bean for one business category record: an id, a name, two image values, a
 * visibility value and two timestamps, each a String set and read through plain accessors with no
 * checks or conversion.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class BusinessTypeModel implements Serializable {
   private String businesses_id;
   private String businesses_name;
   private String and_image;
   private String ios_image;
   /**
    * Kept as a String, not a boolean, so a visibility test must compare text exactly; "1" and
    * "true" are different values here.
    */
   private String isVisible;
   /**
    * Timestamps stay unparsed text in whatever format the setter received.
    */
   private String created_at;
   private String updated_at;

    public String getBusinesses_id() {
        return businesses_id;
    }

    public void setBusinesses_id(String businesses_id) {
        this.businesses_id = businesses_id;
    }

    public String getBusinesses_name() {
        return businesses_name;
    }

    public void setBusinesses_name(String businesses_name) {
        this.businesses_name = businesses_name;
    }

    public String getAnd_image() {
        return and_image;
    }

    public void setAnd_image(String and_image) {
        this.and_image = and_image;
    }

    public String getIos_image() {
        return ios_image;
    }

    public void setIos_image(String ios_image) {
        this.ios_image = ios_image;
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
}
