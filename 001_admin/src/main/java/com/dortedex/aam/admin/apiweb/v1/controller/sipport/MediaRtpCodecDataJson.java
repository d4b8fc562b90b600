/*
 * Extends a codec entry with a packettime and serves as body and response of the single custom
 * codec endpoint.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class MediaRtpCodecDataJson extends MediaRtpCodecJson {
    private Integer packettime;

    public Integer getPackettime() {
        return packettime;
    }

    public void setPackettime(Integer packettime) {
        this.packettime = packettime;
    }
}
