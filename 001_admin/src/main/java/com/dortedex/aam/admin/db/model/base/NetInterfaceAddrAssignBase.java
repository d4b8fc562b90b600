/*
 * Mutable record with two @Id fields, nodeid as PASSED and id as IDENTITY, plus two Integer
 * fields. All four have pass-through accessors.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class NetInterfaceAddrAssignBase {


    /**
     * nodeid is the only PASSED key and id the only IDENTITY one. Both start null, and their
     * setters accept null without complaint.
     */
    @Id(type = IdType.PASSED)
    protected Integer nodeid;

    @Id(type = IdType.IDENTITY)
    protected Integer id;


    protected Integer addrid;

    protected Integer addrtypeid;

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

    public void setAddrid(Integer value) {
        this.addrid = value;
    }

    public Integer getAddrid() {
        return addrid;
    }

    public void setAddrtypeid(Integer value) {
        this.addrtypeid = value;
    }

    public Integer getAddrtypeid() {
        return addrtypeid;
    }

}
