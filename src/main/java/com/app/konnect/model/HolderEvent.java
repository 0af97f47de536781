/*
 * Serializable bean for one stall entry tied to a user and a group, with a name, number, info
 * text, timestamp and visibility value, read and written through plain accessors.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class HolderEvent implements Serializable {
  /**
   * Boxed Integer ids start as null, not 0, so unboxing an unset id into an int throws
   * NullPointerException.
   */
  private   Integer id;
  private   Integer user_id;
  private   Integer group_id;
  private   String stall_info;
  private   String stall_name;
  /**
   * Stall number is text, so leading zeros survive and "10" sorts before "9" in string order.
   */
  private   String stall_number;
  private   String timestamp;
  /**
   * An Integer here, unlike the String in BusinessTypeModel, so compare with equals or unbox only
   * after a null check.
   */
  private   Integer isVisible;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Integer getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Integer group_id) {
        this.group_id = group_id;
    }

    public String getStall_info() {
        return stall_info;
    }

    public void setStall_info(String stall_info) {
        this.stall_info = stall_info;
    }

    public String getStall_name() {
        return stall_name;
    }

    public void setStall_name(String stall_name) {
        this.stall_name = stall_name;
    }

    public String getStall_number() {
        return stall_number;
    }

    public void setStall_number(String stall_number) {
        this.stall_number = stall_number;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Integer isVisible) {
        this.isVisible = isVisible;
    }



}
