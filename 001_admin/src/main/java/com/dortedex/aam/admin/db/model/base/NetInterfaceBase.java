/*
 * Mapped row with two fields marked @Id, nodeid of type PASSED and id of type IDENTITY, plus a
 * name. It has protected fields and plain accessors; nothing here checks or fills either key.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class NetInterfaceBase {

    @Id(type = IdType.PASSED)
    protected Integer nodeid;

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected String name;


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

    public void setName(String value) {
        this.name = value;
    }

    public String getName() {
        return name;
    }

}
