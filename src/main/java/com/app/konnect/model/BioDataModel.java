/*
 * Serializable data holder for one biodata profile: a set of String fields, each with a plain
 * getter and setter that store and return the value as given, with no checks or conversion. The
 * fields are package-private, so code in com.app.konnect.model can read and write them without the
 * accessors. ViewBioDataAcivity fills only id, name, age, height, mother_tongue, city, state,
 * gender, community, community_name, profile_pic, created_by, image_1 and about; every other field
 * stays null unless some other code sets it.
 */
package com.app.konnect.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or renaming a field changes it, and instances serialized before such a change fail to
 * deserialize. All fields are Strings, which are serializable themselves.
 */
public class BioDataModel implements Serializable {

    /**
     * Every field below is a String, including ages, heights, flags and timestamps, so any numeric
     * or date use needs parsing by the caller.
     */
    String profile_id;
    String created_by;
    String group_id;
    String profile_created_for;
    /**
     * Read by the name sort in ViewBioDataAcivity, which calls compareTo on it, so a null here
     * throws when the list is sorted.
     */
    String name;
    String gender;
    /**
     * Set from the list response's "id" key, and also kept in ViewBioDataAcivity's separate id
     * list.
     */
    String id;
    /**
     * The birth fields are kept as raw text; nothing here checks their format.
     */
    String birth_date;
    String birth_time;
    String birth_place;
    String nakshatra;
    String moonsign;
    String sunsign;
    String gotra;
    String maternal_gotra;
    String native_place;
    /**
     * The pref_ fields, from pref_age to pref_work_category, together with pref_manglik and
     * pref_quality, are not set by ViewBioDataAcivity.
     */
    String pref_age;
    String pref_height;
    String pref_body;
    String pref_marital;
    String pref_community;
    String pref_mothertongue;
    String pref_edu;
    String pref_location;
    String pref_diet;
    String pref_skin;
    String pref_sunsign;
    String pref_moonsign;
    String pref_sector;
    String pref_work_category;
    String maternal_family;
    String family;
    String father;
    String mother_tongue;
    /**
     * Holds the raw community value from the response; community_name holds the name looked up
     * from it.
     */
    String community;
    String marital_status;
    String height;
    String skin_tone;
    String body_type;
    String diet;
    String disability;
    String hobbies;
    String manglik;
    String home_address;
    String city;
    String state;
    String mobile_no;
    String email;
    String about;
    /**
     * isApproved and isVisible are Strings, not booleans, so tests on them must compare text, and
     * an unset value is null and not false.
     */
    String isApproved;
    String isVisible;
    /**
     * Timestamp fields are stored unparsed and are not set by the list screen.
     */
    String created_at;
    String updated_at;
    String deleted_at;
    String pref_manglik;
    String community_name;
    /**
     * The list screen stores the same profilePic value here and in image_1.
     */
    String profile_pic;
    String working_as;
    String bus_category;
    String sector;
    String weight;
    String education;
    String family_business;
    String company_name;
    String role_in_company;
    String income;
    String brother;
    String brother_extra;
    String sister;
    String sister_extra;
    String gallery;
    String grandFather;
    String maternal_grandFather;
    String maternal_uncle;
    String family_business_handle;
    /**
     * Kept as text, so ordering by it would be lexical: "9" sorts after "10".
     */
    String age;
    /**
     * Only image_1 is filled by the list screen; image_2 and image_3 remain null there.
     */
    String image_1;
    String image_2;
    String image_3;
    String show_contact;
    String quality;
    String maternal_native_place;
    String pref_quality;

    /**
     * The accessors from here on only read or replace a single field, so a setter given null
     * simply stores null.
     */
    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getPref_quality() {
        return pref_quality;
    }

    public void setPref_quality(String pref_quality) {
        this.pref_quality = pref_quality;
    }

    public String getMaternal_native_place() {
        return maternal_native_place;
    }

    public void setMaternal_native_place(String maternal_native_place) {
        this.maternal_native_place = maternal_native_place;
    }

    public String getShow_contact() {
        return show_contact;
    }

    public void setShow_contact(String show_contact) {
        this.show_contact = show_contact;
    }

    public String getImage_1() {
        return image_1;
    }

    public void setImage_1(String image_1) {
        this.image_1 = image_1;
    }

    public String getImage_2() {
        return image_2;
    }

    public void setImage_2(String image_2) {
        this.image_2 = image_2;
    }

    public String getImage_3() {
        return image_3;
    }

    public void setImage_3(String image_3) {
        this.image_3 = image_3;
    }

    public String getSister_extra() {
        return sister_extra;
    }

    public void setSister_extra(String sister_extra) {
        this.sister_extra = sister_extra;
    }

    public String getSister() {
        return sister;
    }

    public void setSister(String sister) {
        this.sister = sister;
    }

    public String getBrother_extra() {
        return brother_extra;
    }

    public void setBrother_extra(String brother_extra) {
        this.brother_extra = brother_extra;
    }

    public String getBrother() {
        return brother;
    }

    public void setBrother(String brother) {
        this.brother = brother;
    }

    public String getFather() {
        return father;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public String getGrandFather() {
        return grandFather;
    }

    public void setGrandFather(String grandFather) {
        this.grandFather = grandFather;
    }

    public String getMaternal_uncle() {
        return maternal_uncle;
    }

    public void setMaternal_uncle(String maternal_uncle) {
        this.maternal_uncle = maternal_uncle;
    }

    public String getMaternal_grandFather() {
        return maternal_grandFather;
    }

    public void setMaternal_grandFather(String maternal_grandFather) {
        this.maternal_grandFather = maternal_grandFather;
    }

    public String getFamily_business_handle() {
        return family_business_handle;
    }

    public void setFamily_business_handle(String family_business_handle) {
        this.family_business_handle = family_business_handle;
    }

    public String getPref_age() {
        return pref_age;
    }

    public void setPref_age(String pref_age) {
        this.pref_age = pref_age;
    }

    public String getPref_height() {
        return pref_height;
    }

    public void setPref_height(String pref_height) {
        this.pref_height = pref_height;
    }

    public String getPref_body() {
        return pref_body;
    }

    public void setPref_body(String pref_body) {
        this.pref_body = pref_body;
    }

    public String getPref_marital() {
        return pref_marital;
    }

    public void setPref_marital(String pref_marital) {
        this.pref_marital = pref_marital;
    }

    public String getPref_community() {
        return pref_community;
    }

    public void setPref_community(String pref_community) {
        this.pref_community = pref_community;
    }

    public String getPref_mothertongue() {
        return pref_mothertongue;
    }

    public void setPref_mothertongue(String pref_mothertongue) {
        this.pref_mothertongue = pref_mothertongue;
    }

    public String getPref_edu() {
        return pref_edu;
    }

    public void setPref_edu(String pref_edu) {
        this.pref_edu = pref_edu;
    }

    public String getPref_location() {
        return pref_location;
    }

    public void setPref_location(String pref_location) {
        this.pref_location = pref_location;
    }

    public String getPref_diet() {
        return pref_diet;
    }

    public void setPref_diet(String pref_diet) {
        this.pref_diet = pref_diet;
    }

    public String getPref_skin() {
        return pref_skin;
    }

    public void setPref_skin(String pref_skin) {
        this.pref_skin = pref_skin;
    }

    public String getPref_sunsign() {
        return pref_sunsign;
    }

    public void setPref_sunsign(String pref_sunsign) {
        this.pref_sunsign = pref_sunsign;
    }

    public String getPref_moonsign() {
        return pref_moonsign;
    }

    public void setPref_moonsign(String pref_moonsign) {
        this.pref_moonsign = pref_moonsign;
    }

    public String getPref_sector() {
        return pref_sector;
    }

    public void setPref_sector(String pref_sector) {
        this.pref_sector = pref_sector;
    }

    public String getPref_work_category() {
        return pref_work_category;
    }

    public void setPref_work_category(String pref_work_category) {
        this.pref_work_category = pref_work_category;
    }

    public String getPref_manglik() {
        return pref_manglik;
    }

    public void setPref_manglik(String pref_manglik) {
        this.pref_manglik = pref_manglik;
    }

    /**
     * Filled by the list screen from getCastName applied to the community value.
     */
    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getWorking_as() {
        return working_as;
    }

    public void setWorking_as(String working_as) {
        this.working_as = working_as;
    }

    public String getBus_category() {
        return bus_category;
    }

    public void setBus_category(String bus_category) {
        this.bus_category = bus_category;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getMoonsign() {
        return moonsign;
    }

    public void setMoonsign(String moonsign) {
        this.moonsign = moonsign;
    }

    /**
     * Returns the age text exactly as the server sent it, or null if it was never set.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getFamily_business() {
        return family_business;
    }

    public void setFamily_business(String family_business) {
        this.family_business = family_business;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getRole_in_company() {
        return role_in_company;
    }

    public void setRole_in_company(String role_in_company) {
        this.role_in_company = role_in_company;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getMaternal_family() {
        return maternal_family;
    }

    public void setMaternal_family(String maternal_family) {
        this.maternal_family = maternal_family;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    /**
     * Returns the value from the response's "id" key; it is a String, so numeric comparisons need
     * parsing.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getProfile_created_for() {
        return profile_created_for;
    }

    public void setProfile_created_for(String profile_created_for) {
        this.profile_created_for = profile_created_for;
    }

    /**
     * Used by the name sort; callers must make sure it is non-null before sorting.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getBirth_time() {
        return birth_time;
    }

    public void setBirth_time(String birth_time) {
        this.birth_time = birth_time;
    }

    public String getBirth_place() {
        return birth_place;
    }

    public void setBirth_place(String birth_place) {
        this.birth_place = birth_place;
    }

    public String getGotra() {
        return gotra;
    }

    public void setGotra(String gotra) {
        this.gotra = gotra;
    }

    public String getMaternal_gotra() {
        return maternal_gotra;
    }

    public void setMaternal_gotra(String maternal_gotra) {
        this.maternal_gotra = maternal_gotra;
    }

    public String getNative_place() {
        return native_place;
    }

    public void setNative_place(String native_place) {
        this.native_place = native_place;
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

    public String getSunsign() {
        return sunsign;
    }

    public void setSunsign(String sunsign) {
        this.sunsign = sunsign;
    }

    public String getNakshatra() {
        return nakshatra;
    }

    public void setNakshatra(String nakshatra) {
        this.nakshatra = nakshatra;
    }

    public String getMother_tongue() {
        return mother_tongue;
    }

    public void setMother_tongue(String mother_tongue) {
        this.mother_tongue = mother_tongue;
    }

    /**
     * Returns the raw community value; getCommunity_name gives the looked-up name.
     */
    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSkin_tone() {
        return skin_tone;
    }

    public void setSkin_tone(String skin_tone) {
        this.skin_tone = skin_tone;
    }

    public String getBody_type() {
        return body_type;
    }

    public void setBody_type(String body_type) {
        this.body_type = body_type;
    }

    public String getDiet() {
        return diet;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public String getDisability() {
        return disability;
    }

    public void setDisability(String disability) {
        this.disability = disability;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getManglik() {
        return manglik;
    }

    public void setManglik(String manglik) {
        this.manglik = manglik;
    }

    public String getHome_address() {
        return home_address;
    }

    public void setHome_address(String home_address) {
        this.home_address = home_address;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    /**
     * Returns text, so a check such as equals("1") is needed rather than a boolean test.
     */
    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    /**
     * Like getIsApproved, returns text that is null until set.
     */
    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * The created, updated and deleted timestamps are plain text and are not parsed here.
     */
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

    /**
     * Stores the value as given; null clears the field.
     */
    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }
}
