/*
 * Mutable bean describing one network interface by id, name and IP address text; NodeIfaceJson
 * gathers these in its netInterfaces list.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class NetInterfaceJson {
    private Integer interfaceId;
    private String name;
    /**
     * Stored as a plain string; nothing here parses it or checks its format.
     */
    private String ipAddress;

    public Integer getInterfaceId() {
        return interfaceId;
    }

    public String getName() {
        return name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setInterfaceId(final Integer interfaceId) {
        this.interfaceId = interfaceId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }

}
