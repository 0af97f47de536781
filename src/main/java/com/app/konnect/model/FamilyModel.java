/*
 * Mutable bean for one family member linked to a user through user_id, with contact, health,
 * education, relation, profile-picture and marital details. Every value is held as a string,
 * including age, date of birth and the flag-like values is_hide_num, is_mat and is_new_fam, so
 * callers parse or compare text themselves.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class FamilyModel implements Serializable {
    private String id;
    private String user_id;
    private String name;
    /**
     * Stored as a plain string with no check on digits or length.
     */
    private String mobile_no;
    private String blood_group;
    private String education;
    private String sex;
    /**
     * age and date_of_birth are stored independently. Setting one never updates the other, so the
     * two can disagree.
     */
    private String age;
    /**
     * relation_id and family_relation are separate strings, and this class does not keep them in
     * step.
     */
    private String relation_id;
    private String family_relation;
    private String mat_surname;
    /**
     * profile_image and profile_thumb are independent strings; setting one leaves the other
     * unchanged.
     */
    private String profile_image;
    private String profile_thumb;
    private String marital_status;
    private String date_of_birth;
    /**
     * Stored as text rather than a boolean, so an unset value is null rather than false.
     */
    private String is_hide_num;
    private String is_mat;
    private String show_profile;
    /**
     * Like is_hide_num, this stays null until its setter runs.
     */
    private String is_new_fam;

    /**
     * There is no constructor taking values, so each field is filled one setter at a time and
     * stays null until then.
     */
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

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getFamily_relation() {
        return family_relation;
    }

    public void setFamily_relation(String family_relation) {
        this.family_relation = family_relation;
    }

    public String getMat_surname() {
        return mat_surname;
    }

    public void setMat_surname(String mat_surname) {
        this.mat_surname = mat_surname;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getProfile_thumb() {
        return profile_thumb;
    }

    public void setProfile_thumb(String profile_thumb) {
        this.profile_thumb = profile_thumb;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getIs_hide_num() {
        return is_hide_num;
    }

    public void setIs_hide_num(String is_hide_num) {
        this.is_hide_num = is_hide_num;
    }

    public void setIs_mat(String is_mat) {
        this.is_mat = is_mat;
    }

    public String getShow_profile() {
        return show_profile;
    }

    public void setShow_profile(String show_profile) {
        this.show_profile = show_profile;
    }

    public String getIs_new_fam() {
        return is_new_fam;
    }

    public void setIs_new_fam(String is_new_fam) {
        this.is_new_fam = is_new_fam;
    }

    public String getId() {
        return id;
    }

    public String getSex() {
        return sex;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }
}
