/*
 * Mutable pair of a contact's name and number1, both strings that stay null until set through
 * their setters.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class ContactData implements Serializable {
    private String name;
    private String number1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber1() {
        return number1;
    }

    public void setNumber1(String number1) {
        this.number1 = number1;
    }
}
