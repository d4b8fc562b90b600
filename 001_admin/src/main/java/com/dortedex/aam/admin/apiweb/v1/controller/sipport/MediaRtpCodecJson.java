/*
 * Holds one RTP codec entry with an id, a payload type, an enabled flag and a codec name, as
 * listed inside MediaRtpCodecsJson. The fields are boxed, so omitted JSON properties stay null.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class MediaRtpCodecJson {
    private Integer id;
    private Integer payloadType;
    private Boolean enabled;
    private String codec;

    public Integer getPayloadType() {
        return payloadType;
    }

    /**
     * The parameter is named type but sets payloadType.
     */
    public void setPayloadType(Integer type) {
        this.payloadType = type;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
