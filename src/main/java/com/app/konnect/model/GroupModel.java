/*
 * Mutable bean for one group, holding its identity, type, display names, contact details, image,
 * owner user_id, status flags, caste, SMS sender, member count and timestamps. Most values are
 * strings, including the flags and member_count, while number and group_image are raw byte arrays
 * that are stored and returned by reference. Each field has its own getter and setter, and none of
 * them check or derive values from another field.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class GroupModel implements Serializable {
    private String group_id;
    private String group_type;
    /**
     * name and group_name are separate fields. Setting one leaves the other unchanged, so which
     * one is shown depends on the caller.
     */
    private String name;
    private String group_name;
    private String email;
    /**
     * Kept as bytes rather than a string. setNumber and getNumber pass the same array, so later
     * writes into it change this group.
     */
    private byte[] number;
    private String address;
    /**
     * group_image, like number, is the caller's array itself, not a copy.
     */
    private byte[] group_image;
    private String user_id;
    /**
     * isSuperGroup, isBuyPayment, isVerify and isAdmin are text, not booleans. Each is null until
     * set, and the class attaches no meaning to any particular string.
     */
    private String isSuperGroup;
    private String isBuyPayment;
    /**
     * code is a free string; nothing here checks its uniqueness or format.
     */
    private String code;
    private String isVerify;
    private String group_about;
    /**
     * filter is a free string with no format enforced here.
     */
    private String filter;
    private String sms_sender;
    private String caste;
    private String isAdmin;
    private String isVisible;
    /**
     * Held as text, so adding members means parsing it first. Comparing "9" and "10" as strings
     * puts "10" first.
     */
    private String member_count;
    private String created_at;
    private String updated_at;
    /**
     * Only a string; setting deleted_at does not clear other fields or change isVisible.
     */
    private String deleted_at;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public byte[] getNumber() {
        return number;
    }

    public void setNumber(byte[] number) {
        this.number = number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public byte[] getGroup_image() {
        return group_image;
    }

    public void setGroup_image(byte[] group_image) {
        this.group_image = group_image;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIsSuperGroup() {
        return isSuperGroup;
    }

    public void setIsSuperGroup(String isSuperGroup) {
        this.isSuperGroup = isSuperGroup;
    }

    public String getIsBuyPayment() {
        return isBuyPayment;
    }

    public void setIsBuyPayment(String isBuyPayment) {
        this.isBuyPayment = isBuyPayment;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getGroup_about() {
        return group_about;
    }

    public void setGroup_about(String group_about) {
        this.group_about = group_about;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSms_sender() {
        return sms_sender;
    }

    public void setSms_sender(String sms_sender) {
        this.sms_sender = sms_sender;
    }

    public String getCaste() {
        return caste;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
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
