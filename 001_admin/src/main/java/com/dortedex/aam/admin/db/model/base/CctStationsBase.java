/*
 * Holds one station record as nullable wrapper fields with unchecked accessors. These include
 * Boolean switches such as active, ocb and the two operator fields, and Integer keys for an owner
 * port, owner terminal, properties record, user and station type. A station can hold an owner port
 * and an owner terminal at the same time, or neither, because nothing here enforces one or the
 * other.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class CctStationsBase {

    /**
     * Unique identifier<br/>
     */
    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * Null is a third state, distinct from false. if (getActive()) unboxes the value and throws
     * NullPointerException when setActive was never called.
     */
    protected Boolean active;

    /**
     * Stored beside contactPrefix and contactScheme. The three are set separately and never
     * combined here.
     */
    protected String contactPinfo;

    protected Integer contactPrefix;

    protected Integer contactScheme;

    protected String name;

    protected Boolean noringonuser;

    protected Boolean ocb;

    /**
     * Two independent Booleans; setting one leaves the other unchanged.
     */
    protected Boolean operators1;

    protected Boolean operators2;

    /**
     * Stored next to the owner port and terminal keys but not computed from them.
     */
    protected Integer ownerOrder;

    /**
     * This key and ownerTerminalid are separate. Setting one does not clear the other.
     */
    protected Integer ownerPortid;

    protected Integer ownerTerminalid;

    protected Integer propertiesid;

    protected Boolean resendmsg;

    /**
     * An unchecked Integer that is stored as given.
     */
    protected Integer ringgroup;

    protected Integer stationclass;

    protected Integer stationtypeid;

    /**
     * No unit or range is enforced, so any Integer, including a negative one, is kept.
     */
    protected Integer timerusercall;

    /**
     * A key only; the user record itself is not held.
     */
    protected Integer userid;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return this.id;
    }

    /**
     * Accepts null, which the getter then returns unchanged rather than as false.
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getActive() {
        return this.active;
    }

    public void setContactPinfo(String contactPinfo) {
        this.contactPinfo = contactPinfo;
    }

    public String getContactPinfo() {
        return this.contactPinfo;
    }

    public void setContactPrefix(Integer contactPrefix) {
        this.contactPrefix = contactPrefix;
    }

    public Integer getContactPrefix() {
        return this.contactPrefix;
    }

    public void setContactScheme(Integer contactScheme) {
        this.contactScheme = contactScheme;
    }

    public Integer getContactScheme() {
        return this.contactScheme;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setNoringonuser(Boolean noringonuser) {
        this.noringonuser = noringonuser;
    }

    public Boolean getNoringonuser() {
        return this.noringonuser;
    }

    public void setOcb(Boolean ocb) {
        this.ocb = ocb;
    }

    public Boolean getOcb() {
        return this.ocb;
    }

    public void setOperators1(Boolean operators1) {
        this.operators1 = operators1;
    }

    public Boolean getOperators1() {
        return this.operators1;
    }

    public void setOperators2(Boolean operators2) {
        this.operators2 = operators2;
    }

    public Boolean getOperators2() {
        return this.operators2;
    }

    public void setOwnerOrder(Integer ownerOrder) {
        this.ownerOrder = ownerOrder;
    }

    public Integer getOwnerOrder() {
        return this.ownerOrder;
    }

    public void setOwnerPortid(Integer ownerPortid) {
        this.ownerPortid = ownerPortid;
    }

    public Integer getOwnerPortid() {
        return this.ownerPortid;
    }

    public void setOwnerTerminalid(Integer ownerTerminalid) {
        this.ownerTerminalid = ownerTerminalid;
    }

    public Integer getOwnerTerminalid() {
        return this.ownerTerminalid;
    }

    public void setPropertiesid(Integer propertiesid) {
        this.propertiesid = propertiesid;
    }

    public Integer getPropertiesid() {
        return this.propertiesid;
    }

    public void setResendmsg(Boolean resendmsg) {
        this.resendmsg = resendmsg;
    }

    public Boolean getResendmsg() {
        return this.resendmsg;
    }

    public void setRinggroup(Integer ringgroup) {
        this.ringgroup = ringgroup;
    }

    public Integer getRinggroup() {
        return this.ringgroup;
    }

    public void setStationclass(Integer stationclass) {
        this.stationclass = stationclass;
    }

    public Integer getStationclass() {
        return this.stationclass;
    }

    public void setStationtypeid(Integer stationtypeid) {
        this.stationtypeid = stationtypeid;
    }

    public Integer getStationtypeid() {
        return this.stationtypeid;
    }

    public void setTimerusercall(Integer timerusercall) {
        this.timerusercall = timerusercall;
    }

    public Integer getTimerusercall() {
        return this.timerusercall;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Integer getUserid() {
        return this.userid;
    }
}
