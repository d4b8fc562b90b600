/*
 * Single-field bean carrying a phone number as a string, with no format applied or checked.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class VoipJson {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

}
