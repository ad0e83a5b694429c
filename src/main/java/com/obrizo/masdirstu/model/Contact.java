/*
 * Holds one contact's name, designation and mobile number as strings that are set once in the
 * constructor and read only through getters.
 */
package com.obrizo.masdirstu.model;

/**
 * One phone book entry: a contact's name, designation and mobile number.
 */
public class Contact {
    private String name;
    private String designation;
    private String mobileNo;

    public Contact(String name, String designation, String mobileNo) {
        this.name = name;
        this.designation = designation;
        this.mobileNo = mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
