/*
 * Mutable record of five Integer fields, with id carrying the mapper's IDENTITY @Id marker. Its
 * hand-written accessors store and return values unchanged.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class MediaRtpInterfaceBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected Integer natmethod;

    /**
     * Nothing here ties udpfrom to udpto; both are independent nullable Integers, and any pair is
     * stored as given.
     */
    protected Integer udpfrom;

    protected Integer udpto;

    protected Integer virtaddr;

    public void setId(Integer value) {
        this.id = value;
    }

    public Integer getId() {
        return id;
    }

    public void setNatmethod(Integer value) {
        this.natmethod = value;
    }

    public Integer getNatmethod() {
        return natmethod;
    }

    public void setUdpfrom(Integer value) {
        this.udpfrom = value;
    }

    public Integer getUdpfrom() {
        return udpfrom;
    }

    public void setUdpto(Integer value) {
        this.udpto = value;
    }

    public Integer getUdpto() {
        return udpto;
    }

    public void setVirtaddr(Integer value) {
        this.virtaddr = value;
    }

    public Integer getVirtaddr() {
        return virtaddr;
    }

}
