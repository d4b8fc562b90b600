/*
 * Mutable record with a PASSED nodeid and an IDENTITY id as @Id fields, plus two Integers. The
 * accessors are hand-written, while Lombok generates toString.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;
import lombok.ToString;

/**
 * The generated toString lists the four fields declared here, for example PsPortInfoBase(nodeid=1,
 * id=2, virtaddr=null, stateattr=null). It does not include fields that a subclass adds.
 */
@ToString
public class PsPortInfoBase {

    @Id(type = IdType.PASSED)
    protected Integer nodeid;

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected Integer virtaddr;

    protected Integer stateattr;

    public Integer getNodeid() {
        return nodeid;
    }

    public Integer getId() {
        return id;
    }

    public Integer getVirtaddr() {
        return virtaddr;
    }

    public Integer getStateattr() {
        return stateattr;
    }

    public void setNodeid(final Integer nodeid) {
        this.nodeid = nodeid;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setVirtaddr(final Integer virtaddr) {
        this.virtaddr = virtaddr;
    }

    public void setStateattr(final Integer stateattr) {
        this.stateattr = stateattr;
    }

}
