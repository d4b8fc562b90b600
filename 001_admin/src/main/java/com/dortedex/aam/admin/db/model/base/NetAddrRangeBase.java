/*
 * Mutable record with an IDENTITY @Id, a String base and three Integer fields, each with a
 * pass-through setter and getter.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class NetAddrRangeBase {

    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * base is kept as a String and size as a separate Integer. This class parses neither and
     * checks no relation between them, so any text or number, including null, is stored as given.
     */
    protected String base;

    protected Integer containerid;

    protected Integer size;

    protected Integer type;

    public void setId(Integer value) {
        this.id = value;
    }

    public Integer getId() {
        return id;
    }

    public void setBase(String value) {
        this.base = value;
    }

    public String getBase() {
        return base;
    }

    public void setContainerid(Integer value) {
        this.containerid = value;
    }

    public Integer getContainerid() {
        return containerid;
    }

    public void setSize(Integer value) {
        this.size = value;
    }

    public Integer getSize() {
        return size;
    }

    public void setType(Integer value) {
        this.type = value;
    }

    public Integer getType() {
        return type;
    }

}
