/*
 * Holds one user record as nullable fields with plain accessors. Besides identity and contact
 * text, it keeps three destinations, each split into an Id and a Type field. It also keeps Integer
 * keys for the active profile, group, properties record and secuserid. Setters store values as
 * given, and nothing keeps the paired fields consistent.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class CctUsersBase {

    /**
     * Unique identifier<br/>
     */
    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * A key only, not checked against any profile.
     */
    protected Integer activeprofileid;

    protected String alias;

    /**
     * Both flag fields are Integer, not Boolean, so any number or null is stored.
     */
    protected Integer flagsProfileTime;

    protected Integer flagsStoreMsg;

    protected Integer groupid;

    /**
     * A String rather than a number, so leading zeros survive; "0123" is returned exactly as set.
     */
    protected String internalnumber;

    /**
     * Stored as given, with no format check in this class.
     */
    protected String mailaddress;

    /**
     * Only stored. The class counts nothing and enforces no limit from this value.
     */
    protected Integer maxmessages;

    protected String name;

    /**
     * Like internalnumber, this is a String, so leading zeros are kept exactly as set.
     */
    protected String pin;

    protected String ppresencestring;

    protected Integer propertiesid;

    /**
     * Independent of id. Changing one does not affect the other.
     */
    protected Integer secuserid;

    /**
     * An Integer with no set of allowed values defined here.
     */
    protected Integer status;

    /**
     * Each of the three Id/Type pairs from here down is set through two separate setters. Updating
     * only the Id leaves the old Type in place.
     */
    protected Integer vmcfecdestId;

    protected Integer vmcfecdestType;

    protected Integer vmcfnadestId;

    protected Integer vmcfnadestType;

    protected Integer vmcfudestId;

    protected Integer vmcfudestType;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return this.id;
    }

    public void setActiveprofileid(Integer activeprofileid) {
        this.activeprofileid = activeprofileid;
    }

    public Integer getActiveprofileid() {
        return this.activeprofileid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setFlagsProfileTime(Integer flagsProfileTime) {
        this.flagsProfileTime = flagsProfileTime;
    }

    public Integer getFlagsProfileTime() {
        return this.flagsProfileTime;
    }

    public void setFlagsStoreMsg(Integer flagsStoreMsg) {
        this.flagsStoreMsg = flagsStoreMsg;
    }

    public Integer getFlagsStoreMsg() {
        return this.flagsStoreMsg;
    }

    public void setGroupid(Integer groupid) {
        this.groupid = groupid;
    }

    public Integer getGroupid() {
        return this.groupid;
    }

    public void setInternalnumber(String internalnumber) {
        this.internalnumber = internalnumber;
    }

    public String getInternalnumber() {
        return this.internalnumber;
    }

    public void setMailaddress(String mailaddress) {
        this.mailaddress = mailaddress;
    }

    public String getMailaddress() {
        return this.mailaddress;
    }

    public void setMaxmessages(Integer maxmessages) {
        this.maxmessages = maxmessages;
    }

    public Integer getMaxmessages() {
        return this.maxmessages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Accepts null and any text, including text of any length.
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPin() {
        return this.pin;
    }

    public void setPpresencestring(String ppresencestring) {
        this.ppresencestring = ppresencestring;
    }

    public String getPpresencestring() {
        return this.ppresencestring;
    }

    public void setPropertiesid(Integer propertiesid) {
        this.propertiesid = propertiesid;
    }

    public Integer getPropertiesid() {
        return this.propertiesid;
    }

    public void setSecuserid(Integer secuserid) {
        this.secuserid = secuserid;
    }

    public Integer getSecuserid() {
        return this.secuserid;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setVmcfecdestId(Integer vmcfecdestId) {
        this.vmcfecdestId = vmcfecdestId;
    }

    public Integer getVmcfecdestId() {
        return this.vmcfecdestId;
    }

    public void setVmcfecdestType(Integer vmcfecdestType) {
        this.vmcfecdestType = vmcfecdestType;
    }

    public Integer getVmcfecdestType() {
        return this.vmcfecdestType;
    }

    public void setVmcfnadestId(Integer vmcfnadestId) {
        this.vmcfnadestId = vmcfnadestId;
    }

    public Integer getVmcfnadestId() {
        return this.vmcfnadestId;
    }

    public void setVmcfnadestType(Integer vmcfnadestType) {
        this.vmcfnadestType = vmcfnadestType;
    }

    public Integer getVmcfnadestType() {
        return this.vmcfnadestType;
    }

    public void setVmcfudestId(Integer vmcfudestId) {
        this.vmcfudestId = vmcfudestId;
    }

    public Integer getVmcfudestId() {
        return this.vmcfudestId;
    }

    public void setVmcfudestType(Integer vmcfudestType) {
        this.vmcfudestType = vmcfudestType;
    }

    public Integer getVmcfudestType() {
        return this.vmcfudestType;
    }
}
