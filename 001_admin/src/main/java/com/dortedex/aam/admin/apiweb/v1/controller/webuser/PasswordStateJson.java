/*
 * JSON body reporting whether a password is set; the Boolean is null until assigned.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.webuser;

public class PasswordStateJson {

    private Boolean passwordSet;

    public Boolean getPasswordSet() {
        return passwordSet;
    }

    public void setPasswordSet(final Boolean passwordSet) {
        this.passwordSet = passwordSet;
    }
}
