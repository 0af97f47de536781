/*
 * Mutable bean for one entry tied to a group by group_id. It holds name, designation, number,
 * grade, visibility and timestamps as strings, plus a numeric type and a type_val text.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class ImpNoModel implements Serializable {
    private String id;
    private String group_id;
    private String name;
    private String designation;
    private String number;
    private String grade;
    private String isVisible;
    private String created_at;
    private String updated_at;
    /**
     * type is a boxed Integer, so it is null until setType runs. Unboxing getType() into an int
     * before then throws NullPointerException.
     */
    private Integer type;
    /**
     * type_val is stored separately from type, and the class does not keep the two consistent.
     */
    private String type_val;

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Takes a primitive int, which autoboxing wraps into the Integer field, so this setter can
     * never put null back.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getType_val() {
        return type_val;
    }

    public void setType_val(String type_val) {
        this.type_val = type_val;
    }
}
