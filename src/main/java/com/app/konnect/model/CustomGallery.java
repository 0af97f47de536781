/*
 * Pairs a file path with a selection flag, false until set, and an int photo id.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class CustomGallery implements Serializable {
    public String sdcardPath;
    public boolean isSeleted = false;
    private int photo_id;

    public void setPhoto_id(int photo_id) {
        this.photo_id = photo_id;
    }

    public int getPhoto_id() {
        return photo_id;
    }
}
