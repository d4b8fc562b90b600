/*
 * Holds a port's media handling settings, read and written at /mediaRtp: a mediation type given as
 * free text and a flag for encrypted media. Both fields may be null.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class MediaRtpPortJson {
    private String mediationType;
    private Boolean allowEncryptedMedia;

    public String getMediationType() {
        return mediationType;
    }

    public void setMediationType(String mediationType) {
        this.mediationType = mediationType;
    }

    public Boolean getAllowEncryptedMedia() {
        return allowEncryptedMedia;
    }

    public void setAllowEncryptedMedia(Boolean allowEncryptedMedia) {
        this.allowEncryptedMedia = allowEncryptedMedia;
    }
}
