/*
 * Holds a port's SIP settings, read and written at /{id}/sip: registration expiry bounds, whether
 * authorisation is required, a port number and an enable flag for each of TCP, UDP and TLS, and a
 * domain. It only holds values and checks no field against another. A minExpiry above maxExpiry,
 * or a port set while its transport flag is false, therefore passes through unchanged. Getters
 * return the stored boxed values, so null means the property was absent from the JSON.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class PortSipJson {
    private Integer minExpiry;
    private Integer maxExpiry;
    private Boolean requireAuthorisation;
    /**
     * Each of the three transport ports pairs with the Boolean flag of the same transport below.
     */
    private Integer sipTcpPort;
    private Integer sipUdpPort;
    private Integer sipTlsPort;
    private Boolean tcp;
    private Boolean udp;
    private Boolean tls;
    private String domain;

    public Integer getMinExpiry() {
        return minExpiry;
    }

    public Integer getMaxExpiry() {
        return maxExpiry;
    }

    public Boolean getRequireAuthorisation() {
        return requireAuthorisation;
    }

    public Integer getSipTcpPort() {
        return sipTcpPort;
    }

    public Integer getSipUdpPort() {
        return sipUdpPort;
    }

    public Integer getSipTlsPort() {
        return sipTlsPort;
    }

    public Boolean getTcp() {
        return tcp;
    }

    public Boolean getUdp() {
        return udp;
    }

    public Boolean getTls() {
        return tls;
    }

    public String getDomain() {
        return domain;
    }

    public void setMinExpiry(final Integer minExpiry) {
        this.minExpiry = minExpiry;
    }

    public void setMaxExpiry(final Integer maxExpiry) {
        this.maxExpiry = maxExpiry;
    }

    public void setRequireAuthorisation(final Boolean requireAuthorisation) {
        this.requireAuthorisation = requireAuthorisation;
    }

    public void setSipTcpPort(final Integer sipTcpPort) {
        this.sipTcpPort = sipTcpPort;
    }

    public void setSipUdpPort(final Integer sipUdpPort) {
        this.sipUdpPort = sipUdpPort;
    }

    public void setSipTlsPort(final Integer sipTlsPort) {
        this.sipTlsPort = sipTlsPort;
    }

    public void setTcp(final Boolean tcp) {
        this.tcp = tcp;
    }

    public void setUdp(final Boolean udp) {
        this.udp = udp;
    }

    public void setTls(final Boolean tls) {
        this.tls = tls;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

}
