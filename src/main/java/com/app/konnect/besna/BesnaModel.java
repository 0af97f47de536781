package com.app.konnect.besna;

import java.io.Serializable;

/**
 * One Besna (prayer meeting) notice of a group: its text, the meeting date (yyyy-MM-dd) and who
 * posted it.
 */
public class BesnaModel implements Serializable {
    private String id;
    private String description;
    private String dateVal;
    private String userId;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDateVal() {
        return dateVal;
    }

    public void setDateVal(String dateVal) {
        this.dateVal = dateVal;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** What the notice still lacks, to tell the member, or "" when it can be posted. */
    public String checkEmpty() {
        if (description == null || description.isEmpty()) return "Please write the notice";
        if (dateVal == null || dateVal.isEmpty()) return "Please select the date";
        return "";
    }
}
