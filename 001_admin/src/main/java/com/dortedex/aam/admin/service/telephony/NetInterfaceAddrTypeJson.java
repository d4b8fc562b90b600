/*
 * Holds one named entry with an id and the list of flat interface records assigned to it, each
 * record being a NetInterfaceFlatJson.
 */
package com.dortedex.aam.admin.service.telephony;

import java.util.List;

public class NetInterfaceAddrTypeJson {

    private Integer id;
    private String name;
    /**
     * setAssigments keeps the given list reference itself, so the list is null until set and any
     * later change to it shows through the getter.
     */
    private List<NetInterfaceFlatJson> assigments;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<NetInterfaceFlatJson> getAssigments() {
        return assigments;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setAssigments(final List<NetInterfaceFlatJson> assigments) {
        this.assigments = assigments;
    }
}
