/*
 * Mutable bean summarising a port by id, name, SIP type, domain and status, exchanged through
 * plain getters and setters.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class PortJson {
    private Integer id;
    private String name;
    /**
     * sipType and status are free strings rather than enums, so whatever value is set passes
     * through unchanged.
     */
    private String sipType;
    private String domain;
    private String status;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSipType() {
        return sipType;
    }

    public String getDomain() {
        return domain;
    }

    public String getStatus() {
        return status;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSipType(final String sipType) {
        this.sipType = sipType;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

}
