/*
 * Mutable bean for one family-relation option, holding an id, a separate relation_id, a name,
 * visibility and timestamps, all as strings filled through setters.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class FamilyRelationModel implements Serializable {
    private String id;
    /**
     * Kept apart from id. The two are set independently, and nothing here requires them to match.
     */
    private String relation_id;
    private String name;
    /**
     * Visibility is a string, so an unset value is null rather than false.
     */
    private String isVisible;
    private String created_at;
    private String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
