/*
 * Holds one router record as nullable fields with plain setters and getters, and its identifier
 * uses the IDENTITY id type. defaultdestId and defaultdestType describe the default destination as
 * two separate values, and the class does not keep them in step.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class CctRoutersBase {

    /**
     * Unique identifier<br/>
     */
    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * The id and type are independent Integers. Changing the type leaves the id as it was, so
     * callers should update both together.
     */
    protected Integer defaultdestId;

    protected Integer defaultdestType;

    protected String name;

    /**
     * A plain Integer key; no group object is held.
     */
    protected Integer routergroupid;

    protected Integer routertype;

    /**
     * A Boolean wrapper, so a missing value is null rather than false.
     */
    protected Boolean showcomments;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return this.id;
    }

    public void setDefaultdestId(Integer defaultdestId) {
        this.defaultdestId = defaultdestId;
    }

    public Integer getDefaultdestId() {
        return this.defaultdestId;
    }

    public void setDefaultdestType(Integer defaultdestType) {
        this.defaultdestType = defaultdestType;
    }

    public Integer getDefaultdestType() {
        return this.defaultdestType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setRoutergroupid(Integer routergroupid) {
        this.routergroupid = routergroupid;
    }

    public Integer getRoutergroupid() {
        return this.routergroupid;
    }

    public void setRoutertype(Integer routertype) {
        this.routertype = routertype;
    }

    public Integer getRoutertype() {
        return this.routertype;
    }

    public void setShowcomments(Boolean showcomments) {
        this.showcomments = showcomments;
    }

    public Boolean getShowcomments() {
        return this.showcomments;
    }
}
