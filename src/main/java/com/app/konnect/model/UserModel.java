/*
 * Serializable profile record for one user, with identity, address, contact, education, business
 * and social fields plus flag and timestamp values, all held as Strings. Each field has one getter
 * and one setter that return or store the given reference unchanged, with no validation, parsing
 * or defaults, so every value reads as null until it is set. Because every field is a String, a
 * whole UserModel can be written with ObjectOutputStream.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class UserModel implements Serializable {

    /**
     * Ids are text, so equality needs equals and ordering is by character: "10" sorts before "9".
     */
    private String user_id;
    private String name;
    /**
     * Holds whatever string the setter got; this class neither loads nor checks it.
     */
    private String photo;
    private String home_address;
    private String city;
    private String state;
    private String native_place;
    private String gotra;
    /**
     * Landline, mobile, other mobile, office and fax numbers are separate strings; setting one
     * never changes another.
     */
    private String landline_number;
    private String mobile_no;
    private String sex;
    private String marital_status;
    private String education;
    /**
     * Dates are unparsed text in any format; compareTo on two of them orders by characters, which
     * tracks calendar order only for a fixed-width, year-first format.
     */
    private String birth_date;
    private String blood_group;
    private String office_address;
    /**
     * A second, independent office address; nothing here joins it with office_address.
     */
    private String office_address2;
    private String native_address;
    private String office_number;
    private String fax_number;
    private String business;
    private String business_name;
    private String role_in_company;
    private String website;
    private String email;
    private String facebook;
    private String twitter;
    private String linkdin;
    private String business_product;
    private String honours_Awards;
    private String interested_in;
    private String about;
    private String favourite_quote;
    private String professional_member;
    private String specialisation;
    private String year_from_to;
    private String batch_no;
    private String graduation_clg;
    private String designation;
    private String other;
    /**
     * Stored and returned as given, like every field; no accessor here transforms or masks it.
     */
    private String device_auth;
    private String created_by;
    /**
     * Held the same unparsed way as birth_date, so the same ordering caveat applies.
     */
    private String anniversary_date;
    private String hobbies;
    private String array_type;
    private String mobile_other;
    /**
     * updated_at, status_update_at and profile_update_at are separate fields; setting one never
     * updates the others.
     */
    private String updated_at;
    /**
     * Flags like this are text, so a check must match the exact stored string; "1", "true" and
     * "yes" all differ under equals.
     */
    private String is_member;
    /**
     * No accessor in this class consults privacy; any restriction it implies must be applied by
     * callers.
     */
    private String privacy;
    private String family_response;
    private String cast;
    private String downloaded;
    /**
     * Holding any value here hides nothing by itself: getMobile_no still returns the stored
     * number.
     */
    private String is_hide_num;
    private String status_update_at;
    private String profile_update_at;

    /**
     * Accessors for created_by, is_member, downloaded and business_info sit above some of the
     * fields they use; Java resolves fields regardless of declaration order, so this placement has
     * no effect.
     */
    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    public String getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * Returns null until setBusiness_info is called, as every getter here does for its field.
     */
    public String getBusiness_info() {
        return business_info;
    }

    public void setBusiness_info(String business_info) {
        this.business_info = business_info;
    }

    /**
     * Declared after some accessors but still ordinary instance fields, serialized with the rest.
     */
    private String business_info;
    private String stream;


    public String getUser_id() {
        return user_id;
    }

    /**
     * Stores the reference as passed, including null; no trimming or format check is done.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHome_address() {
        return home_address;
    }

    public void setHome_address(String home_address) {
        this.home_address = home_address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNative_place() {
        return native_place;
    }

    public void setNative_place(String native_place) {
        this.native_place = native_place;
    }

    public String getGotra() {
        return gotra;
    }

    public void setGotra(String gotra) {
        this.gotra = gotra;
    }

    public String getLandline_number() {
        return landline_number;
    }

    public void setLandline_number(String landline_number) {
        this.landline_number = landline_number;
    }

    /**
     * Returns the primary mobile only; the other mobile value lives in mobile_other and is read
     * separately.
     */
    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getMobile_other() {
        return mobile_other;
    }

    public void setMobile_other(String mobile_other) {
        this.mobile_other = mobile_other;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAnniversary_date() {
        return anniversary_date;
    }

    public void setAnniversary_date(String anniversary_date) {
        this.anniversary_date = anniversary_date;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    public String getOffice_address() {
        return office_address;
    }

    public void setOffice_address(String office_address) {
        this.office_address = office_address;
    }

    public String getOffice_address2() {
        return office_address2;
    }

    public void setOffice_address2(String office_address2) {
        this.office_address2 = office_address2;
    }

    public String getNative_address() {
        return native_address;
    }

    public void setNative_address(String native_address) {
        this.native_address = native_address;
    }

    public String getOffice_number() {
        return office_number;
    }

    public void setOffice_number(String office_number) {
        this.office_number = office_number;
    }

    public String getFax_number() {
        return fax_number;
    }

    public void setFax_number(String fax_number) {
        this.fax_number = fax_number;
    }

    /**
     * business and business_name are distinct fields, each with its own accessor pair.
     */
    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }


    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getRole_in_company() {
        return role_in_company;
    }

    public void setRole_in_company(String role_in_company) {
        this.role_in_company = role_in_company;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Social handles are stored as given; no link is built or checked.
     */
    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getLinkdin() {
        return linkdin;
    }

    public void setLinkdin(String linkdin) {
        this.linkdin = linkdin;
    }

    public String getBusiness_product() {
        return business_product;
    }

    public void setBusiness_product(String business_product) {
        this.business_product = business_product;
    }

    public String getHonours_Awards() {
        return honours_Awards;
    }

    public void setHonours_Awards(String honours_Awards) {
        this.honours_Awards = honours_Awards;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getInterested_in() {
        return interested_in;
    }

    public void setInterested_in(String interested_in) {
        this.interested_in = interested_in;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getFavourite_quote() {
        return favourite_quote;
    }

    public void setFavourite_quote(String favourite_quote) {
        this.favourite_quote = favourite_quote;
    }

    public String getProfessional_member() {
        return professional_member;
    }

    public void setProfessional_member(String professional_member) {
        this.professional_member = professional_member;
    }

    public String getSpecialisation() {
        return specialisation;
    }

    public void setSpecialisation(String specialisation) {
        this.specialisation = specialisation;
    }

    /**
     * Kept as one string; nothing splits it into a start and an end year.
     */
    public String getYear_from_to() {
        return year_from_to;
    }

    public void setYear_from_to(String year_from_to) {
        this.year_from_to = year_from_to;
    }

    /**
     * Batch number is text, so leading zeros survive and numeric order is not implied.
     */
    public String getBatch_no() {
        return batch_no;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getGraduation_clg() {
        return graduation_clg;
    }

    public void setGraduation_clg(String graduation_clg) {
        this.graduation_clg = graduation_clg;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getDevice_auth() {
        return device_auth;
    }

    public void setDevice_auth(String device_auth) {
        this.device_auth = device_auth;
    }

    /**
     * Returns updated_at only; the status and profile timestamps have their own getters further
     * down.
     */
    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }


    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }


    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }


    /**
     * family_response is stored as given; nothing here reads or interprets it.
     */
    public String getFamily_response() {
        return family_response;
    }

    public void setFamily_response(String family_response) {
        this.family_response = family_response;
    }


    /**
     * array_type is an opaque string; no method here branches on it.
     */
    public String getArray_type() {
        return array_type;
    }

    public void setArray_type(String array_type) {
        this.array_type = array_type;
    }


    public String getIs_hide_num() {
        return is_hide_num;
    }

    public void setIs_hide_num(String is_hide_num) {
        this.is_hide_num = is_hide_num;
    }


    /**
     * Holds the status timestamp as text; callers must parse it before any time arithmetic.
     */
    public String getStatus_update_at() {
        return status_update_at;
    }

    public void setStatus_update_at(String status_update_at) {
        this.status_update_at = status_update_at;
    }


    /**
     * Last accessor pair; like the rest it neither validates nor converts the stored value.
     */
    public String getProfile_update_at() {
        return profile_update_at;
    }

    /**
     * Assigns the profile timestamp only; the other timestamps are untouched.
     */
    public void setProfile_update_at(String profile_update_at) {
        this.profile_update_at = profile_update_at;
    }
}
