/*
 * Holds the lower and upper UDP port bounds of a port's media range. This class does not check
 * that udpMin is at most udpMax.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class MediaRtpInterfaceJson {
    private Integer udpMin;
    private Integer udpMax;

    public Integer getUdpMin() {
        return udpMin;
    }

    public void setUdpMin(Integer udpMin) {
        this.udpMin = udpMin;
    }

    public Integer getUdpMax() {
        return udpMax;
    }

    public void setUdpMax(Integer udpMax) {
        this.udpMax = udpMax;
    }
}
