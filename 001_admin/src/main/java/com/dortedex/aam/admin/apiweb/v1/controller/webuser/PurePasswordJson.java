/*
 * Request bean carrying only a password string, read and written through one getter and one
 * setter.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.webuser;

public class PurePasswordJson {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }
}
