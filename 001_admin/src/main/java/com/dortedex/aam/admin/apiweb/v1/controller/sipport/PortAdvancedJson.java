/*
 * Holds advanced port settings, only the allowContactRewrite flag. The field is marked @Deprecated
 * but is still bound and returned.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class PortAdvancedJson {
    @Deprecated
    private Boolean allowContactRewrite;

    public Boolean getAllowContactRewrite() {
        return allowContactRewrite;
    }

    public void setAllowContactRewrite(Boolean allowContactRewrite) {
        this.allowContactRewrite = allowContactRewrite;
    }
}
