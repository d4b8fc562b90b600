/*
 * Mutable record with an IDENTITY @Id and three Integer fields, each with pass-through accessors.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class NetInterfaceBindBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;
    protected Integer addrtypeid;
    /**
     * objectid and objecttype are stored independently. Nothing here validates either value or
     * their combination, and each may be null.
     */
    protected Integer objectid;

    protected Integer objecttype;

    public void setId(Integer value) {
        this.id = value;
    }

    public Integer getId() {
        return id;
    }

    public void setAddrtypeid(Integer value) {
        this.addrtypeid = value;
    }

    public Integer getAddrtypeid() {
        return addrtypeid;
    }

    public void setObjectid(Integer value) {
        this.objectid = value;
    }

    public Integer getObjectid() {
        return objectid;
    }

    public void setObjecttype(Integer value) {
        this.objecttype = value;
    }

    public Integer getObjecttype() {
        return objecttype;
    }

}
