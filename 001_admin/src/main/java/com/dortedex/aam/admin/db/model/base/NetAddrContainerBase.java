/*
 * Mutable record with an IDENTITY @Id and two Integer fields, reached through plain setters and
 * getters.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class NetAddrContainerBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * ownerid and ownertype are independent here; nothing ties a value of one to the other or
     * rejects null.
     */
    protected Integer ownerid;

    protected Integer ownertype;

    public void setId(Integer value) {
        this.id = value;
    }

    public Integer getId() {
        return id;
    }

    public void setOwnerid(Integer value) {
        this.ownerid = value;
    }

    public Integer getOwnerid() {
        return ownerid;
    }

    public void setOwnertype(Integer value) {
        this.ownertype = value;
    }

    public Integer getOwnertype() {
        return ownertype;
    }

}
