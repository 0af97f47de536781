package com.app.konnect.model;

import java.io.Serializable;

public class SliderModel implements Serializable {
    private String id;
    private String group_id;
    private String type;
    private String slider_type;
    private String title;
    private String image;

    public void setId(String id) {
        this.id = id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSlider_type() {
        return slider_type;
    }

    public void setSlider_type(String slider_type) {
        this.slider_type = slider_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
