/*
 * Mutable record pairing a PASSED nodeid with an IDENTITY id as @Id fields. It also holds two
 * String fields and two Integer fields, each reached through plain accessors that neither check
 * nor convert values.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class NetInterfaceAddrBase {

    @Id(type = IdType.PASSED)
    protected Integer nodeid;

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * ipaddr and ipgatewayaddr are raw Strings that nothing here parses. Together with
     * ipprefixlength, which accepts any Integer including negatives or null, they are stored
     * exactly as given.
     */
    protected String ipaddr;
    protected String ipgatewayaddr;
    protected Integer ipprefixlength;
    protected Integer itfid;


    public void setNodeid(Integer value) {
        this.nodeid = value;
    }

    public Integer getNodeid() {
        return nodeid;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public Integer getId() {
        return id;
    }

    public void setIpaddr(String value) {
        this.ipaddr = value;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpgatewayaddr(String value) {
        this.ipgatewayaddr = value;
    }

    public String getIpgatewayaddr() {
        return ipgatewayaddr;
    }

    public void setIpprefixlength(Integer value) {
        this.ipprefixlength = value;
    }

    public Integer getIpprefixlength() {
        return ipprefixlength;
    }

    public void setItfid(Integer value) {
        this.itfid = value;
    }

    public Integer getItfid() {
        return itfid;
    }

}
