package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

/**
 * Mutable holder for one properties record: every column is a boxed field, so null means "not set"
 * rather than zero or false. No method here validates, converts or cross-checks values. The fields
 * are protected, so subclasses can read and write them directly, bypassing the setters. No equals
 * or hashCode is defined, so two instances with the same values are still unequal.
 */
public class CctPropertiesBase {

    //type: integer;
    @Id(type = IdType.IDENTITY)
    protected Integer id;

    //type: integer;
    protected Integer acparam;

    //type: boolean;
    protected Boolean acparamdisabled;

    //type: integer;
    protected Integer aochistorydialed;

    //type: integer;
    protected Integer aochistorymissed;

    //type: integer;
    protected Integer aochistoryrecieved;

    //type: integer;
    protected Integer cfecaddressAttrPlan;

    //type: integer;
    protected Integer cfecaddressAttrPresentation;

    //type: integer;
    protected Integer cfecaddressAttrScheme;

    //type: integer;
    protected Integer cfecaddressAttrScreening;

    //type: integer;
    protected Integer cfecaddressAttrType;

    //type: string;
    protected String cfecaddressPinfo;

    //type: integer;
    protected Integer cfeccauseobjectdisabled;

    //type: integer;
    protected Integer cfeccauseobjectid;

    //type: integer;
    protected Integer cfecdestId;

    //type: integer;
    protected Integer cfecdestType;

    //type: integer;
    protected Integer cfnaaddressAttrPlan;

    //type: integer;
    protected Integer cfnaaddressAttrPresentation;

    //type: integer;
    protected Integer cfnaaddressAttrScheme;

    //type: integer;
    protected Integer cfnaaddressAttrScreening;

    //type: integer;
    protected Integer cfnaaddressAttrType;

    //type: string;
    protected String cfnaaddressPinfo;

    //type: integer;
    protected Integer cfnadestId;

    //type: integer;
    protected Integer cfnadestType;

    //type: integer;
    protected Integer cfnatimeout;

    //type: integer;
    protected Integer cfuaddressAttrPlan;

    //type: integer;
    protected Integer cfuaddressAttrPresentation;

    //type: integer;
    protected Integer cfuaddressAttrScheme;

    //type: integer;
    protected Integer cfuaddressAttrScreening;

    //type: integer;
    protected Integer cfuaddressAttrType;

    //type: string;
    protected String cfuaddressPinfo;

    //type: integer;
    protected Integer cfudestId;

    //type: integer;
    protected Integer cfudestType;

    //type: integer;
    protected Integer cfwaddressAttrPlan;

    //type: integer;
    protected Integer cfwaddressAttrPresentation;

    //type: integer;
    protected Integer cfwaddressAttrScheme;

    //type: integer;
    protected Integer cfwaddressAttrScreening;

    //type: integer;
    protected Integer cfwaddressAttrType;

    //type: string;
    protected String cfwaddressPinfo;

    //type: integer;
    protected Integer cfwdestId;

    //type: integer;
    protected Integer cfwdestType;

    //type: integer;
    protected Integer facaddressAttrPlan;

    //type: integer;
    protected Integer facaddressAttrPresentation;

    //type: integer;
    protected Integer facaddressAttrScheme;

    //type: integer;
    protected Integer facaddressAttrScreening;

    //type: integer;
    protected Integer facaddressAttrType;

    //type: string;
    protected String facaddressPinfo;

    //type: integer;
    protected Integer flagsClirEnabled;

    //type: integer;
    protected Integer flagsHold;

    //type: integer;
    protected Integer flagsIctPermitted;

    //type: integer;
    protected Integer flagsIdentify;

    //type: integer;
    protected Integer flagsIncomingHoldClip;

    //type: integer;
    protected Integer flagsMeInDiscEnabled;

    //type: integer;
    protected Integer flagsMeOutDiscEnabled;

    //type: integer;
    protected Integer flagsMeTransfer;

    //type: integer;
    protected Integer flagsMonNotReadyDisc;

    //type: integer;
    protected Integer flagsMsgRepeat;

    //type: integer;
    protected Integer flagsOrderFacility;

    //type: integer;
    protected Integer flagsOrderFacilityFw;

    //type: integer;
    protected Integer flagsOrderRedirecting;

    //type: integer;
    protected Integer flagsOrderRedirectingFw;

    //type: integer;
    protected Integer flagsOutgoingHoldClip;

    //type: integer;
    protected Integer flagsQueue;

    //type: integer;
    protected Integer flagsQueueAlert;

    //type: integer;
    protected Integer flagsReserveUserBusy;

    //type: integer;
    protected Integer flagsReserveUserEnable;

    //type: integer;
    protected Integer flagsReserveUserNa;

    //type: integer;
    protected Integer flagsReserveUserQueue;

    //type: integer;
    protected Integer flagsSendInSms;

    //type: integer;
    protected Integer flagsSendOutSms;

    //type: integer;
    protected Integer flagsUserBusy;

    //type: integer;
    protected Integer holdlevel;

    //type: integer;
    protected Integer holdtone;

    //type: integer;
    protected Integer indestId;

    //type: integer;
    protected Integer indestType;

    //type: integer;
    protected Integer languageid;

    //type: integer;
    protected Integer medelay;

    //type: string;
    protected String medisconnectpat;

    //type: string;
    protected String meflashpat;

    //type: integer;
    protected Integer mondelay;

    //type: integer;
    protected Integer mondir;

    //type: string;
    protected String mondisablepat;

    //type: string;
    protected String monenablepat;

    //type: integer;
    protected Integer montone;

    //type: integer;
    protected Integer montype;

    //type: integer;
    protected Integer msgacparam;

    //type: integer;
    protected Integer msgindestId;

    //type: integer;
    protected Integer msgindestType;

    //type: integer;
    protected Integer msgnoportdestId;

    //type: integer;
    protected Integer msgnoportdestType;

    //type: integer;
    protected Integer msgoutdestId;

    //type: integer;
    protected Integer msgoutdestType;

    //type: integer;
    protected Integer msgrepeattimeout;

    //type: integer;
    protected Integer msgrepeattrycount;

    //type: integer;
    protected Integer noanswertimeout;

    //type: integer;
    protected Integer noportdestId;

    //type: integer;
    protected Integer noportdestType;

    //type: integer;
    protected Integer outdestId;

    //type: integer;
    protected Integer outdestType;

    //type: integer;
    protected Integer outservdestId;

    //type: integer;
    protected Integer outservdestType;

    //type: integer;
    protected Integer pbmaxusertelnums;

    //type: string;
    protected String pinsms;

    //type: string;
    protected String poutsms;

    //type: integer;
    protected Integer queuemaxitems;

    //type: integer;
    protected Integer queuemaxtime;

    //type: integer;
    protected Integer queuestationtimeout;

    //type: integer;
    protected Integer queuetimeout;

    //type: integer;
    protected Integer queuetone;

    //type: integer;
    protected Integer redaddressAttrPlan;

    //type: integer;
    protected Integer redaddressAttrPresentation;

    //type: integer;
    protected Integer redaddressAttrScheme;

    //type: integer;
    protected Integer redaddressAttrScreening;

    //type: integer;
    protected Integer redaddressAttrType;

    //type: string;
    protected String redaddressPinfo;

    //type: integer;
    protected Integer reserveusernatimeout;

    //type: integer;
    protected Integer reserveuserqueuetimeout;

    //type: integer;
    protected Integer reserveusertimeout;

    //type: integer;
    protected Integer smsindestId;

    //type: integer;
    protected Integer smsindestType;

    //type: integer;
    protected Integer smsinminalerttime;

    //type: integer;
    protected Integer smsoutdestId;

    //type: integer;
    protected Integer smsoutdestType;

    //type: integer;
    protected Integer smsoutminalerttime;

    //type: integer;
    protected Integer spstationid;

    //type: integer;
    protected Integer transreturntimeout;

    /**
     * Sets id value.
     *
     * @type integer
     *
     * @param id value to be set
     */
    public void setId(Integer id) {
        // The field carries @Id with IdType.IDENTITY. The setter still accepts any value,
        // including null, and does not check it against existing records.
        this.id = id;
    }

    /**
     * Returns id value.
     *
     * @type integer
     *
     * @return id value
     */
    public Integer getId() {
        // Returns null until a value is set. Unboxing that null into an int throws
        // NullPointerException.
        return id;
    }

    /**
     * Sets acparam value.
     *
     * @type integer
     *
     * @param acparam value to be set
     */
    public void setAcparam(Integer acparam) {
        // Stored exactly as given. No range check is made and null is accepted.
        this.acparam = acparam;
    }

    /**
     * Returns acparam value.
     *
     * @type integer
     *
     * @return acparam value
     */
    public Integer getAcparam() {
        return acparam;
    }

    /**
     * Sets acparamdisabled value.
     *
     * @type boolean
     *
     * @param acparamdisabled value to be set
     */
    public void setAcparamdisabled(Boolean acparamdisabled) {
        // This is the only Boolean field in the class, while the comparable
        // cfeccauseobjectdisabled is an Integer. It holds three states: TRUE, FALSE and null.
        this.acparamdisabled = acparamdisabled;
    }

    /**
     * Returns acparamdisabled value.
     *
     * @type boolean
     *
     * @return acparamdisabled value
     */
    public Boolean getAcparamdisabled() {
        // Using this directly in an if condition unboxes it, and that throws NullPointerException
        // when the value is null. Boolean.TRUE.equals(...) treats null as false instead.
        return acparamdisabled;
    }

    /**
     * Sets aochistorydialed value.
     *
     * @type integer
     *
     * @param aochistorydialed value to be set
     */
    public void setAochistorydialed(Integer aochistorydialed) {
        this.aochistorydialed = aochistorydialed;
    }

    /**
     * Returns aochistorydialed value.
     *
     * @type integer
     *
     * @return aochistorydialed value
     */
    public Integer getAochistorydialed() {
        return aochistorydialed;
    }

    /**
     * Sets aochistorymissed value.
     *
     * @type integer
     *
     * @param aochistorymissed value to be set
     */
    public void setAochistorymissed(Integer aochistorymissed) {
        this.aochistorymissed = aochistorymissed;
    }

    /**
     * Returns aochistorymissed value.
     *
     * @type integer
     *
     * @return aochistorymissed value
     */
    public Integer getAochistorymissed() {
        return aochistorymissed;
    }

    /**
     * Sets aochistoryrecieved value.
     *
     * @type integer
     *
     * @param aochistoryrecieved value to be set
     */
    public void setAochistoryrecieved(Integer aochistoryrecieved) {
        this.aochistoryrecieved = aochistoryrecieved;
    }

    /**
     * Returns aochistoryrecieved value.
     *
     * @type integer
     *
     * @return aochistoryrecieved value
     */
    public Integer getAochistoryrecieved() {
        return aochistoryrecieved;
    }

    /**
     * Sets cfecaddressAttrPlan value.
     *
     * @type integer
     *
     * @param cfecaddressAttrPlan value to be set
     */
    public void setCfecaddressAttrPlan(Integer cfecaddressAttrPlan) {
        // First of the cfec address attributes: Plan, Presentation, Scheme, Screening and Type,
        // plus the Pinfo string. Each has its own setter, so nothing keeps the six values
        // consistent with one another.
        this.cfecaddressAttrPlan = cfecaddressAttrPlan;
    }

    /**
     * Returns cfecaddressAttrPlan value.
     *
     * @type integer
     *
     * @return cfecaddressAttrPlan value
     */
    public Integer getCfecaddressAttrPlan() {
        return cfecaddressAttrPlan;
    }

    /**
     * Sets cfecaddressAttrPresentation value.
     *
     * @type integer
     *
     * @param cfecaddressAttrPresentation value to be set
     */
    public void setCfecaddressAttrPresentation(Integer cfecaddressAttrPresentation) {
        this.cfecaddressAttrPresentation = cfecaddressAttrPresentation;
    }

    /**
     * Returns cfecaddressAttrPresentation value.
     *
     * @type integer
     *
     * @return cfecaddressAttrPresentation value
     */
    public Integer getCfecaddressAttrPresentation() {
        return cfecaddressAttrPresentation;
    }

    /**
     * Sets cfecaddressAttrScheme value.
     *
     * @type integer
     *
     * @param cfecaddressAttrScheme value to be set
     */
    public void setCfecaddressAttrScheme(Integer cfecaddressAttrScheme) {
        this.cfecaddressAttrScheme = cfecaddressAttrScheme;
    }

    /**
     * Returns cfecaddressAttrScheme value.
     *
     * @type integer
     *
     * @return cfecaddressAttrScheme value
     */
    public Integer getCfecaddressAttrScheme() {
        return cfecaddressAttrScheme;
    }

    /**
     * Sets cfecaddressAttrScreening value.
     *
     * @type integer
     *
     * @param cfecaddressAttrScreening value to be set
     */
    public void setCfecaddressAttrScreening(Integer cfecaddressAttrScreening) {
        this.cfecaddressAttrScreening = cfecaddressAttrScreening;
    }

    /**
     * Returns cfecaddressAttrScreening value.
     *
     * @type integer
     *
     * @return cfecaddressAttrScreening value
     */
    public Integer getCfecaddressAttrScreening() {
        return cfecaddressAttrScreening;
    }

    /**
     * Sets cfecaddressAttrType value.
     *
     * @type integer
     *
     * @param cfecaddressAttrType value to be set
     */
    public void setCfecaddressAttrType(Integer cfecaddressAttrType) {
        this.cfecaddressAttrType = cfecaddressAttrType;
    }

    /**
     * Returns cfecaddressAttrType value.
     *
     * @type integer
     *
     * @return cfecaddressAttrType value
     */
    public Integer getCfecaddressAttrType() {
        return cfecaddressAttrType;
    }

    /**
     * Sets cfecaddressPinfo value.
     *
     * @type string
     *
     * @param cfecaddressPinfo value to be set
     */
    public void setCfecaddressPinfo(String cfecaddressPinfo) {
        // Stored as given. An empty string and null stay distinct values here.
        this.cfecaddressPinfo = cfecaddressPinfo;
    }

    /**
     * Returns cfecaddressPinfo value.
     *
     * @type string
     *
     * @return cfecaddressPinfo value
     */
    public String getCfecaddressPinfo() {
        return cfecaddressPinfo;
    }

    /**
     * Sets cfeccauseobjectdisabled value.
     *
     * @type integer
     *
     * @param cfeccauseobjectdisabled value to be set
     */
    public void setCfeccauseobjectdisabled(Integer cfeccauseobjectdisabled) {
        // An Integer, unlike acparamdisabled. Any int value or null is kept, not just 0 and 1.
        this.cfeccauseobjectdisabled = cfeccauseobjectdisabled;
    }

    /**
     * Returns cfeccauseobjectdisabled value.
     *
     * @type integer
     *
     * @return cfeccauseobjectdisabled value
     */
    public Integer getCfeccauseobjectdisabled() {
        return cfeccauseobjectdisabled;
    }

    /**
     * Sets cfeccauseobjectid value.
     *
     * @type integer
     *
     * @param cfeccauseobjectid value to be set
     */
    public void setCfeccauseobjectid(Integer cfeccauseobjectid) {
        this.cfeccauseobjectid = cfeccauseobjectid;
    }

    /**
     * Returns cfeccauseobjectid value.
     *
     * @type integer
     *
     * @return cfeccauseobjectid value
     */
    public Integer getCfeccauseobjectid() {
        return cfeccauseobjectid;
    }

    /**
     * Sets cfecdestId value.
     *
     * @type integer
     *
     * @param cfecdestId value to be set
     */
    public void setCfecdestId(Integer cfecdestId) {
        // Pairs with cfecdestType. The two are set separately, so changing one without the other
        // leaves an id and type that no longer belong together.
        this.cfecdestId = cfecdestId;
    }

    /**
     * Returns cfecdestId value.
     *
     * @type integer
     *
     * @return cfecdestId value
     */
    public Integer getCfecdestId() {
        return cfecdestId;
    }

    /**
     * Sets cfecdestType value.
     *
     * @type integer
     *
     * @param cfecdestType value to be set
     */
    public void setCfecdestType(Integer cfecdestType) {
        // Independent of cfecdestId. No check ties a type value to a particular id.
        this.cfecdestType = cfecdestType;
    }

    /**
     * Returns cfecdestType value.
     *
     * @type integer
     *
     * @return cfecdestType value
     */
    public Integer getCfecdestType() {
        return cfecdestType;
    }

    /**
     * Sets cfnaaddressAttrPlan value.
     *
     * @type integer
     *
     * @param cfnaaddressAttrPlan value to be set
     */
    public void setCfnaaddressAttrPlan(Integer cfnaaddressAttrPlan) {
        // Start of the cfna address group. It has the same five Integer attributes plus Pinfo as
        // the cfec group, and nothing keeps them in step.
        this.cfnaaddressAttrPlan = cfnaaddressAttrPlan;
    }

    /**
     * Returns cfnaaddressAttrPlan value.
     *
     * @type integer
     *
     * @return cfnaaddressAttrPlan value
     */
    public Integer getCfnaaddressAttrPlan() {
        return cfnaaddressAttrPlan;
    }

    /**
     * Sets cfnaaddressAttrPresentation value.
     *
     * @type integer
     *
     * @param cfnaaddressAttrPresentation value to be set
     */
    public void setCfnaaddressAttrPresentation(Integer cfnaaddressAttrPresentation) {
        this.cfnaaddressAttrPresentation = cfnaaddressAttrPresentation;
    }

    /**
     * Returns cfnaaddressAttrPresentation value.
     *
     * @type integer
     *
     * @return cfnaaddressAttrPresentation value
     */
    public Integer getCfnaaddressAttrPresentation() {
        return cfnaaddressAttrPresentation;
    }

    /**
     * Sets cfnaaddressAttrScheme value.
     *
     * @type integer
     *
     * @param cfnaaddressAttrScheme value to be set
     */
    public void setCfnaaddressAttrScheme(Integer cfnaaddressAttrScheme) {
        this.cfnaaddressAttrScheme = cfnaaddressAttrScheme;
    }

    /**
     * Returns cfnaaddressAttrScheme value.
     *
     * @type integer
     *
     * @return cfnaaddressAttrScheme value
     */
    public Integer getCfnaaddressAttrScheme() {
        return cfnaaddressAttrScheme;
    }

    /**
     * Sets cfnaaddressAttrScreening value.
     *
     * @type integer
     *
     * @param cfnaaddressAttrScreening value to be set
     */
    public void setCfnaaddressAttrScreening(Integer cfnaaddressAttrScreening) {
        this.cfnaaddressAttrScreening = cfnaaddressAttrScreening;
    }

    /**
     * Returns cfnaaddressAttrScreening value.
     *
     * @type integer
     *
     * @return cfnaaddressAttrScreening value
     */
    public Integer getCfnaaddressAttrScreening() {
        return cfnaaddressAttrScreening;
    }

    /**
     * Sets cfnaaddressAttrType value.
     *
     * @type integer
     *
     * @param cfnaaddressAttrType value to be set
     */
    public void setCfnaaddressAttrType(Integer cfnaaddressAttrType) {
        this.cfnaaddressAttrType = cfnaaddressAttrType;
    }

    /**
     * Returns cfnaaddressAttrType value.
     *
     * @type integer
     *
     * @return cfnaaddressAttrType value
     */
    public Integer getCfnaaddressAttrType() {
        return cfnaaddressAttrType;
    }

    /**
     * Sets cfnaaddressPinfo value.
     *
     * @type string
     *
     * @param cfnaaddressPinfo value to be set
     */
    public void setCfnaaddressPinfo(String cfnaaddressPinfo) {
        this.cfnaaddressPinfo = cfnaaddressPinfo;
    }

    /**
     * Returns cfnaaddressPinfo value.
     *
     * @type string
     *
     * @return cfnaaddressPinfo value
     */
    public String getCfnaaddressPinfo() {
        return cfnaaddressPinfo;
    }

    /**
     * Sets cfnadestId value.
     *
     * @type integer
     *
     * @param cfnadestId value to be set
     */
    public void setCfnadestId(Integer cfnadestId) {
        this.cfnadestId = cfnadestId;
    }

    /**
     * Returns cfnadestId value.
     *
     * @type integer
     *
     * @return cfnadestId value
     */
    public Integer getCfnadestId() {
        return cfnadestId;
    }

    /**
     * Sets cfnadestType value.
     *
     * @type integer
     *
     * @param cfnadestType value to be set
     */
    public void setCfnadestType(Integer cfnadestType) {
        // Pairs with cfnadestId and is set independently of it.
        this.cfnadestType = cfnadestType;
    }

    /**
     * Returns cfnadestType value.
     *
     * @type integer
     *
     * @return cfnadestType value
     */
    public Integer getCfnadestType() {
        return cfnadestType;
    }

    /**
     * Sets cfnatimeout value.
     *
     * @type integer
     *
     * @param cfnatimeout value to be set
     */
    public void setCfnatimeout(Integer cfnatimeout) {
        // Accepted without bounds. Zero, negative values and null are all stored unchanged.
        this.cfnatimeout = cfnatimeout;
    }

    /**
     * Returns cfnatimeout value.
     *
     * @type integer
     *
     * @return cfnatimeout value
     */
    public Integer getCfnatimeout() {
        return cfnatimeout;
    }

    /**
     * Sets cfuaddressAttrPlan value.
     *
     * @type integer
     *
     * @param cfuaddressAttrPlan value to be set
     */
    public void setCfuaddressAttrPlan(Integer cfuaddressAttrPlan) {
        // Start of the cfu address group. It has the same layout as the cfec and cfna groups.
        this.cfuaddressAttrPlan = cfuaddressAttrPlan;
    }

    /**
     * Returns cfuaddressAttrPlan value.
     *
     * @type integer
     *
     * @return cfuaddressAttrPlan value
     */
    public Integer getCfuaddressAttrPlan() {
        return cfuaddressAttrPlan;
    }

    /**
     * Sets cfuaddressAttrPresentation value.
     *
     * @type integer
     *
     * @param cfuaddressAttrPresentation value to be set
     */
    public void setCfuaddressAttrPresentation(Integer cfuaddressAttrPresentation) {
        this.cfuaddressAttrPresentation = cfuaddressAttrPresentation;
    }

    /**
     * Returns cfuaddressAttrPresentation value.
     *
     * @type integer
     *
     * @return cfuaddressAttrPresentation value
     */
    public Integer getCfuaddressAttrPresentation() {
        return cfuaddressAttrPresentation;
    }

    /**
     * Sets cfuaddressAttrScheme value.
     *
     * @type integer
     *
     * @param cfuaddressAttrScheme value to be set
     */
    public void setCfuaddressAttrScheme(Integer cfuaddressAttrScheme) {
        this.cfuaddressAttrScheme = cfuaddressAttrScheme;
    }

    /**
     * Returns cfuaddressAttrScheme value.
     *
     * @type integer
     *
     * @return cfuaddressAttrScheme value
     */
    public Integer getCfuaddressAttrScheme() {
        return cfuaddressAttrScheme;
    }

    /**
     * Sets cfuaddressAttrScreening value.
     *
     * @type integer
     *
     * @param cfuaddressAttrScreening value to be set
     */
    public void setCfuaddressAttrScreening(Integer cfuaddressAttrScreening) {
        this.cfuaddressAttrScreening = cfuaddressAttrScreening;
    }

    /**
     * Returns cfuaddressAttrScreening value.
     *
     * @type integer
     *
     * @return cfuaddressAttrScreening value
     */
    public Integer getCfuaddressAttrScreening() {
        return cfuaddressAttrScreening;
    }

    /**
     * Sets cfuaddressAttrType value.
     *
     * @type integer
     *
     * @param cfuaddressAttrType value to be set
     */
    public void setCfuaddressAttrType(Integer cfuaddressAttrType) {
        this.cfuaddressAttrType = cfuaddressAttrType;
    }

    /**
     * Returns cfuaddressAttrType value.
     *
     * @type integer
     *
     * @return cfuaddressAttrType value
     */
    public Integer getCfuaddressAttrType() {
        return cfuaddressAttrType;
    }

    /**
     * Sets cfuaddressPinfo value.
     *
     * @type string
     *
     * @param cfuaddressPinfo value to be set
     */
    public void setCfuaddressPinfo(String cfuaddressPinfo) {
        this.cfuaddressPinfo = cfuaddressPinfo;
    }

    /**
     * Returns cfuaddressPinfo value.
     *
     * @type string
     *
     * @return cfuaddressPinfo value
     */
    public String getCfuaddressPinfo() {
        return cfuaddressPinfo;
    }

    /**
     * Sets cfudestId value.
     *
     * @type integer
     *
     * @param cfudestId value to be set
     */
    public void setCfudestId(Integer cfudestId) {
        this.cfudestId = cfudestId;
    }

    /**
     * Returns cfudestId value.
     *
     * @type integer
     *
     * @return cfudestId value
     */
    public Integer getCfudestId() {
        return cfudestId;
    }

    /**
     * Sets cfudestType value.
     *
     * @type integer
     *
     * @param cfudestType value to be set
     */
    public void setCfudestType(Integer cfudestType) {
        // Pairs with cfudestId. Each of the two can be null on its own.
        this.cfudestType = cfudestType;
    }

    /**
     * Returns cfudestType value.
     *
     * @type integer
     *
     * @return cfudestType value
     */
    public Integer getCfudestType() {
        return cfudestType;
    }

    /**
     * Sets cfwaddressAttrPlan value.
     *
     * @type integer
     *
     * @param cfwaddressAttrPlan value to be set
     */
    public void setCfwaddressAttrPlan(Integer cfwaddressAttrPlan) {
        // Start of the cfw address group. It has the same five attributes plus Pinfo as the other
        // address groups.
        this.cfwaddressAttrPlan = cfwaddressAttrPlan;
    }

    /**
     * Returns cfwaddressAttrPlan value.
     *
     * @type integer
     *
     * @return cfwaddressAttrPlan value
     */
    public Integer getCfwaddressAttrPlan() {
        return cfwaddressAttrPlan;
    }

    /**
     * Sets cfwaddressAttrPresentation value.
     *
     * @type integer
     *
     * @param cfwaddressAttrPresentation value to be set
     */
    public void setCfwaddressAttrPresentation(Integer cfwaddressAttrPresentation) {
        this.cfwaddressAttrPresentation = cfwaddressAttrPresentation;
    }

    /**
     * Returns cfwaddressAttrPresentation value.
     *
     * @type integer
     *
     * @return cfwaddressAttrPresentation value
     */
    public Integer getCfwaddressAttrPresentation() {
        return cfwaddressAttrPresentation;
    }

    /**
     * Sets cfwaddressAttrScheme value.
     *
     * @type integer
     *
     * @param cfwaddressAttrScheme value to be set
     */
    public void setCfwaddressAttrScheme(Integer cfwaddressAttrScheme) {
        this.cfwaddressAttrScheme = cfwaddressAttrScheme;
    }

    /**
     * Returns cfwaddressAttrScheme value.
     *
     * @type integer
     *
     * @return cfwaddressAttrScheme value
     */
    public Integer getCfwaddressAttrScheme() {
        return cfwaddressAttrScheme;
    }

    /**
     * Sets cfwaddressAttrScreening value.
     *
     * @type integer
     *
     * @param cfwaddressAttrScreening value to be set
     */
    public void setCfwaddressAttrScreening(Integer cfwaddressAttrScreening) {
        this.cfwaddressAttrScreening = cfwaddressAttrScreening;
    }

    /**
     * Returns cfwaddressAttrScreening value.
     *
     * @type integer
     *
     * @return cfwaddressAttrScreening value
     */
    public Integer getCfwaddressAttrScreening() {
        return cfwaddressAttrScreening;
    }

    /**
     * Sets cfwaddressAttrType value.
     *
     * @type integer
     *
     * @param cfwaddressAttrType value to be set
     */
    public void setCfwaddressAttrType(Integer cfwaddressAttrType) {
        this.cfwaddressAttrType = cfwaddressAttrType;
    }

    /**
     * Returns cfwaddressAttrType value.
     *
     * @type integer
     *
     * @return cfwaddressAttrType value
     */
    public Integer getCfwaddressAttrType() {
        return cfwaddressAttrType;
    }

    /**
     * Sets cfwaddressPinfo value.
     *
     * @type string
     *
     * @param cfwaddressPinfo value to be set
     */
    public void setCfwaddressPinfo(String cfwaddressPinfo) {
        this.cfwaddressPinfo = cfwaddressPinfo;
    }

    /**
     * Returns cfwaddressPinfo value.
     *
     * @type string
     *
     * @return cfwaddressPinfo value
     */
    public String getCfwaddressPinfo() {
        return cfwaddressPinfo;
    }

    /**
     * Sets cfwdestId value.
     *
     * @type integer
     *
     * @param cfwdestId value to be set
     */
    public void setCfwdestId(Integer cfwdestId) {
        this.cfwdestId = cfwdestId;
    }

    /**
     * Returns cfwdestId value.
     *
     * @type integer
     *
     * @return cfwdestId value
     */
    public Integer getCfwdestId() {
        return cfwdestId;
    }

    /**
     * Sets cfwdestType value.
     *
     * @type integer
     *
     * @param cfwdestType value to be set
     */
    public void setCfwdestType(Integer cfwdestType) {
        // Pairs with cfwdestId and is set independently of it.
        this.cfwdestType = cfwdestType;
    }

    /**
     * Returns cfwdestType value.
     *
     * @type integer
     *
     * @return cfwdestType value
     */
    public Integer getCfwdestType() {
        return cfwdestType;
    }

    /**
     * Sets facaddressAttrPlan value.
     *
     * @type integer
     *
     * @param facaddressAttrPlan value to be set
     */
    public void setFacaddressAttrPlan(Integer facaddressAttrPlan) {
        // The fac address group has the same five attributes plus Pinfo, but unlike cfec, cfna,
        // cfu and cfw it has no destination id/type pair in this class.
        this.facaddressAttrPlan = facaddressAttrPlan;
    }

    /**
     * Returns facaddressAttrPlan value.
     *
     * @type integer
     *
     * @return facaddressAttrPlan value
     */
    public Integer getFacaddressAttrPlan() {
        return facaddressAttrPlan;
    }

    /**
     * Sets facaddressAttrPresentation value.
     *
     * @type integer
     *
     * @param facaddressAttrPresentation value to be set
     */
    public void setFacaddressAttrPresentation(Integer facaddressAttrPresentation) {
        this.facaddressAttrPresentation = facaddressAttrPresentation;
    }

    /**
     * Returns facaddressAttrPresentation value.
     *
     * @type integer
     *
     * @return facaddressAttrPresentation value
     */
    public Integer getFacaddressAttrPresentation() {
        return facaddressAttrPresentation;
    }

    /**
     * Sets facaddressAttrScheme value.
     *
     * @type integer
     *
     * @param facaddressAttrScheme value to be set
     */
    public void setFacaddressAttrScheme(Integer facaddressAttrScheme) {
        this.facaddressAttrScheme = facaddressAttrScheme;
    }

    /**
     * Returns facaddressAttrScheme value.
     *
     * @type integer
     *
     * @return facaddressAttrScheme value
     */
    public Integer getFacaddressAttrScheme() {
        return facaddressAttrScheme;
    }

    /**
     * Sets facaddressAttrScreening value.
     *
     * @type integer
     *
     * @param facaddressAttrScreening value to be set
     */
    public void setFacaddressAttrScreening(Integer facaddressAttrScreening) {
        this.facaddressAttrScreening = facaddressAttrScreening;
    }

    /**
     * Returns facaddressAttrScreening value.
     *
     * @type integer
     *
     * @return facaddressAttrScreening value
     */
    public Integer getFacaddressAttrScreening() {
        return facaddressAttrScreening;
    }

    /**
     * Sets facaddressAttrType value.
     *
     * @type integer
     *
     * @param facaddressAttrType value to be set
     */
    public void setFacaddressAttrType(Integer facaddressAttrType) {
        this.facaddressAttrType = facaddressAttrType;
    }

    /**
     * Returns facaddressAttrType value.
     *
     * @type integer
     *
     * @return facaddressAttrType value
     */
    public Integer getFacaddressAttrType() {
        return facaddressAttrType;
    }

    /**
     * Sets facaddressPinfo value.
     *
     * @type string
     *
     * @param facaddressPinfo value to be set
     */
    public void setFacaddressPinfo(String facaddressPinfo) {
        this.facaddressPinfo = facaddressPinfo;
    }

    /**
     * Returns facaddressPinfo value.
     *
     * @type string
     *
     * @return facaddressPinfo value
     */
    public String getFacaddressPinfo() {
        return facaddressPinfo;
    }

    /**
     * Sets flagsClirEnabled value.
     *
     * @type integer
     *
     * @param flagsClirEnabled value to be set
     */
    public void setFlagsClirEnabled(Integer flagsClirEnabled) {
        // The flags fields are Integer, not Boolean. Any int, or null, is stored as given, with no
        // restriction to 0 and 1.
        this.flagsClirEnabled = flagsClirEnabled;
    }

    /**
     * Returns flagsClirEnabled value.
     *
     * @type integer
     *
     * @return flagsClirEnabled value
     */
    public Integer getFlagsClirEnabled() {
        // Comparing two returned Integers with == compares references. That works only inside the
        // cached range -128 to 127: for example, two boxes of 1000 may differ under ==. Use equals
        // or intValue instead.
        return flagsClirEnabled;
    }

    /**
     * Sets flagsHold value.
     *
     * @type integer
     *
     * @param flagsHold value to be set
     */
    public void setFlagsHold(Integer flagsHold) {
        this.flagsHold = flagsHold;
    }

    /**
     * Returns flagsHold value.
     *
     * @type integer
     *
     * @return flagsHold value
     */
    public Integer getFlagsHold() {
        return flagsHold;
    }

    /**
     * Sets flagsIctPermitted value.
     *
     * @type integer
     *
     * @param flagsIctPermitted value to be set
     */
    public void setFlagsIctPermitted(Integer flagsIctPermitted) {
        this.flagsIctPermitted = flagsIctPermitted;
    }

    /**
     * Returns flagsIctPermitted value.
     *
     * @type integer
     *
     * @return flagsIctPermitted value
     */
    public Integer getFlagsIctPermitted() {
        return flagsIctPermitted;
    }

    /**
     * Sets flagsIdentify value.
     *
     * @type integer
     *
     * @param flagsIdentify value to be set
     */
    public void setFlagsIdentify(Integer flagsIdentify) {
        this.flagsIdentify = flagsIdentify;
    }

    /**
     * Returns flagsIdentify value.
     *
     * @type integer
     *
     * @return flagsIdentify value
     */
    public Integer getFlagsIdentify() {
        return flagsIdentify;
    }

    /**
     * Sets flagsIncomingHoldClip value.
     *
     * @type integer
     *
     * @param flagsIncomingHoldClip value to be set
     */
    public void setFlagsIncomingHoldClip(Integer flagsIncomingHoldClip) {
        this.flagsIncomingHoldClip = flagsIncomingHoldClip;
    }

    /**
     * Returns flagsIncomingHoldClip value.
     *
     * @type integer
     *
     * @return flagsIncomingHoldClip value
     */
    public Integer getFlagsIncomingHoldClip() {
        return flagsIncomingHoldClip;
    }

    /**
     * Sets flagsMeInDiscEnabled value.
     *
     * @type integer
     *
     * @param flagsMeInDiscEnabled value to be set
     */
    public void setFlagsMeInDiscEnabled(Integer flagsMeInDiscEnabled) {
        this.flagsMeInDiscEnabled = flagsMeInDiscEnabled;
    }

    /**
     * Returns flagsMeInDiscEnabled value.
     *
     * @type integer
     *
     * @return flagsMeInDiscEnabled value
     */
    public Integer getFlagsMeInDiscEnabled() {
        return flagsMeInDiscEnabled;
    }

    /**
     * Sets flagsMeOutDiscEnabled value.
     *
     * @type integer
     *
     * @param flagsMeOutDiscEnabled value to be set
     */
    public void setFlagsMeOutDiscEnabled(Integer flagsMeOutDiscEnabled) {
        this.flagsMeOutDiscEnabled = flagsMeOutDiscEnabled;
    }

    /**
     * Returns flagsMeOutDiscEnabled value.
     *
     * @type integer
     *
     * @return flagsMeOutDiscEnabled value
     */
    public Integer getFlagsMeOutDiscEnabled() {
        return flagsMeOutDiscEnabled;
    }

    /**
     * Sets flagsMeTransfer value.
     *
     * @type integer
     *
     * @param flagsMeTransfer value to be set
     */
    public void setFlagsMeTransfer(Integer flagsMeTransfer) {
        this.flagsMeTransfer = flagsMeTransfer;
    }

    /**
     * Returns flagsMeTransfer value.
     *
     * @type integer
     *
     * @return flagsMeTransfer value
     */
    public Integer getFlagsMeTransfer() {
        return flagsMeTransfer;
    }

    /**
     * Sets flagsMonNotReadyDisc value.
     *
     * @type integer
     *
     * @param flagsMonNotReadyDisc value to be set
     */
    public void setFlagsMonNotReadyDisc(Integer flagsMonNotReadyDisc) {
        this.flagsMonNotReadyDisc = flagsMonNotReadyDisc;
    }

    /**
     * Returns flagsMonNotReadyDisc value.
     *
     * @type integer
     *
     * @return flagsMonNotReadyDisc value
     */
    public Integer getFlagsMonNotReadyDisc() {
        return flagsMonNotReadyDisc;
    }

    /**
     * Sets flagsMsgRepeat value.
     *
     * @type integer
     *
     * @param flagsMsgRepeat value to be set
     */
    public void setFlagsMsgRepeat(Integer flagsMsgRepeat) {
        this.flagsMsgRepeat = flagsMsgRepeat;
    }

    /**
     * Returns flagsMsgRepeat value.
     *
     * @type integer
     *
     * @return flagsMsgRepeat value
     */
    public Integer getFlagsMsgRepeat() {
        return flagsMsgRepeat;
    }

    /**
     * Sets flagsOrderFacility value.
     *
     * @type integer
     *
     * @param flagsOrderFacility value to be set
     */
    public void setFlagsOrderFacility(Integer flagsOrderFacility) {
        this.flagsOrderFacility = flagsOrderFacility;
    }

    /**
     * Returns flagsOrderFacility value.
     *
     * @type integer
     *
     * @return flagsOrderFacility value
     */
    public Integer getFlagsOrderFacility() {
        return flagsOrderFacility;
    }

    /**
     * Sets flagsOrderFacilityFw value.
     *
     * @type integer
     *
     * @param flagsOrderFacilityFw value to be set
     */
    public void setFlagsOrderFacilityFw(Integer flagsOrderFacilityFw) {
        this.flagsOrderFacilityFw = flagsOrderFacilityFw;
    }

    /**
     * Returns flagsOrderFacilityFw value.
     *
     * @type integer
     *
     * @return flagsOrderFacilityFw value
     */
    public Integer getFlagsOrderFacilityFw() {
        return flagsOrderFacilityFw;
    }

    /**
     * Sets flagsOrderRedirecting value.
     *
     * @type integer
     *
     * @param flagsOrderRedirecting value to be set
     */
    public void setFlagsOrderRedirecting(Integer flagsOrderRedirecting) {
        this.flagsOrderRedirecting = flagsOrderRedirecting;
    }

    /**
     * Returns flagsOrderRedirecting value.
     *
     * @type integer
     *
     * @return flagsOrderRedirecting value
     */
    public Integer getFlagsOrderRedirecting() {
        return flagsOrderRedirecting;
    }

    /**
     * Sets flagsOrderRedirectingFw value.
     *
     * @type integer
     *
     * @param flagsOrderRedirectingFw value to be set
     */
    public void setFlagsOrderRedirectingFw(Integer flagsOrderRedirectingFw) {
        this.flagsOrderRedirectingFw = flagsOrderRedirectingFw;
    }

    /**
     * Returns flagsOrderRedirectingFw value.
     *
     * @type integer
     *
     * @return flagsOrderRedirectingFw value
     */
    public Integer getFlagsOrderRedirectingFw() {
        return flagsOrderRedirectingFw;
    }

    /**
     * Sets flagsOutgoingHoldClip value.
     *
     * @type integer
     *
     * @param flagsOutgoingHoldClip value to be set
     */
    public void setFlagsOutgoingHoldClip(Integer flagsOutgoingHoldClip) {
        this.flagsOutgoingHoldClip = flagsOutgoingHoldClip;
    }

    /**
     * Returns flagsOutgoingHoldClip value.
     *
     * @type integer
     *
     * @return flagsOutgoingHoldClip value
     */
    public Integer getFlagsOutgoingHoldClip() {
        return flagsOutgoingHoldClip;
    }

    /**
     * Sets flagsQueue value.
     *
     * @type integer
     *
     * @param flagsQueue value to be set
     */
    public void setFlagsQueue(Integer flagsQueue) {
        this.flagsQueue = flagsQueue;
    }

    /**
     * Returns flagsQueue value.
     *
     * @type integer
     *
     * @return flagsQueue value
     */
    public Integer getFlagsQueue() {
        return flagsQueue;
    }

    /**
     * Sets flagsQueueAlert value.
     *
     * @type integer
     *
     * @param flagsQueueAlert value to be set
     */
    public void setFlagsQueueAlert(Integer flagsQueueAlert) {
        this.flagsQueueAlert = flagsQueueAlert;
    }

    /**
     * Returns flagsQueueAlert value.
     *
     * @type integer
     *
     * @return flagsQueueAlert value
     */
    public Integer getFlagsQueueAlert() {
        return flagsQueueAlert;
    }

    /**
     * Sets flagsReserveUserBusy value.
     *
     * @type integer
     *
     * @param flagsReserveUserBusy value to be set
     */
    public void setFlagsReserveUserBusy(Integer flagsReserveUserBusy) {
        this.flagsReserveUserBusy = flagsReserveUserBusy;
    }

    /**
     * Returns flagsReserveUserBusy value.
     *
     * @type integer
     *
     * @return flagsReserveUserBusy value
     */
    public Integer getFlagsReserveUserBusy() {
        return flagsReserveUserBusy;
    }

    /**
     * Sets flagsReserveUserEnable value.
     *
     * @type integer
     *
     * @param flagsReserveUserEnable value to be set
     */
    public void setFlagsReserveUserEnable(Integer flagsReserveUserEnable) {
        this.flagsReserveUserEnable = flagsReserveUserEnable;
    }

    /**
     * Returns flagsReserveUserEnable value.
     *
     * @type integer
     *
     * @return flagsReserveUserEnable value
     */
    public Integer getFlagsReserveUserEnable() {
        return flagsReserveUserEnable;
    }

    /**
     * Sets flagsReserveUserNa value.
     *
     * @type integer
     *
     * @param flagsReserveUserNa value to be set
     */
    public void setFlagsReserveUserNa(Integer flagsReserveUserNa) {
        this.flagsReserveUserNa = flagsReserveUserNa;
    }

    /**
     * Returns flagsReserveUserNa value.
     *
     * @type integer
     *
     * @return flagsReserveUserNa value
     */
    public Integer getFlagsReserveUserNa() {
        return flagsReserveUserNa;
    }

    /**
     * Sets flagsReserveUserQueue value.
     *
     * @type integer
     *
     * @param flagsReserveUserQueue value to be set
     */
    public void setFlagsReserveUserQueue(Integer flagsReserveUserQueue) {
        this.flagsReserveUserQueue = flagsReserveUserQueue;
    }

    /**
     * Returns flagsReserveUserQueue value.
     *
     * @type integer
     *
     * @return flagsReserveUserQueue value
     */
    public Integer getFlagsReserveUserQueue() {
        return flagsReserveUserQueue;
    }

    /**
     * Sets flagsSendInSms value.
     *
     * @type integer
     *
     * @param flagsSendInSms value to be set
     */
    public void setFlagsSendInSms(Integer flagsSendInSms) {
        this.flagsSendInSms = flagsSendInSms;
    }

    /**
     * Returns flagsSendInSms value.
     *
     * @type integer
     *
     * @return flagsSendInSms value
     */
    public Integer getFlagsSendInSms() {
        return flagsSendInSms;
    }

    /**
     * Sets flagsSendOutSms value.
     *
     * @type integer
     *
     * @param flagsSendOutSms value to be set
     */
    public void setFlagsSendOutSms(Integer flagsSendOutSms) {
        this.flagsSendOutSms = flagsSendOutSms;
    }

    /**
     * Returns flagsSendOutSms value.
     *
     * @type integer
     *
     * @return flagsSendOutSms value
     */
    public Integer getFlagsSendOutSms() {
        return flagsSendOutSms;
    }

    /**
     * Sets flagsUserBusy value.
     *
     * @type integer
     *
     * @param flagsUserBusy value to be set
     */
    public void setFlagsUserBusy(Integer flagsUserBusy) {
        this.flagsUserBusy = flagsUserBusy;
    }

    /**
     * Returns flagsUserBusy value.
     *
     * @type integer
     *
     * @return flagsUserBusy value
     */
    public Integer getFlagsUserBusy() {
        return flagsUserBusy;
    }

    /**
     * Sets holdlevel value.
     *
     * @type integer
     *
     * @param holdlevel value to be set
     */
    public void setHoldlevel(Integer holdlevel) {
        // No bounds are applied, so any int or null is kept.
        this.holdlevel = holdlevel;
    }

    /**
     * Returns holdlevel value.
     *
     * @type integer
     *
     * @return holdlevel value
     */
    public Integer getHoldlevel() {
        return holdlevel;
    }

    /**
     * Sets holdtone value.
     *
     * @type integer
     *
     * @param holdtone value to be set
     */
    public void setHoldtone(Integer holdtone) {
        this.holdtone = holdtone;
    }

    /**
     * Returns holdtone value.
     *
     * @type integer
     *
     * @return holdtone value
     */
    public Integer getHoldtone() {
        return holdtone;
    }

    /**
     * Sets indestId value.
     *
     * @type integer
     *
     * @param indestId value to be set
     */
    public void setIndestId(Integer indestId) {
        // Pairs with indestType. The two are stored independently.
        this.indestId = indestId;
    }

    /**
     * Returns indestId value.
     *
     * @type integer
     *
     * @return indestId value
     */
    public Integer getIndestId() {
        return indestId;
    }

    /**
     * Sets indestType value.
     *
     * @type integer
     *
     * @param indestType value to be set
     */
    public void setIndestType(Integer indestType) {
        this.indestType = indestType;
    }

    /**
     * Returns indestType value.
     *
     * @type integer
     *
     * @return indestType value
     */
    public Integer getIndestType() {
        return indestType;
    }

    /**
     * Sets languageid value.
     *
     * @type integer
     *
     * @param languageid value to be set
     */
    public void setLanguageid(Integer languageid) {
        this.languageid = languageid;
    }

    /**
     * Returns languageid value.
     *
     * @type integer
     *
     * @return languageid value
     */
    public Integer getLanguageid() {
        return languageid;
    }

    /**
     * Sets medelay value.
     *
     * @type integer
     *
     * @param medelay value to be set
     */
    public void setMedelay(Integer medelay) {
        this.medelay = medelay;
    }

    /**
     * Returns medelay value.
     *
     * @type integer
     *
     * @return medelay value
     */
    public Integer getMedelay() {
        return medelay;
    }

    /**
     * Sets medisconnectpat value.
     *
     * @type string
     *
     * @param medisconnectpat value to be set
     */
    public void setMedisconnectpat(String medisconnectpat) {
        // Stored verbatim. No pattern syntax or format is checked here.
        this.medisconnectpat = medisconnectpat;
    }

    /**
     * Returns medisconnectpat value.
     *
     * @type string
     *
     * @return medisconnectpat value
     */
    public String getMedisconnectpat() {
        return medisconnectpat;
    }

    /**
     * Sets meflashpat value.
     *
     * @type string
     *
     * @param meflashpat value to be set
     */
    public void setMeflashpat(String meflashpat) {
        // Same handling as medisconnectpat: the string is stored as given, and null or empty are
        // both accepted.
        this.meflashpat = meflashpat;
    }

    /**
     * Returns meflashpat value.
     *
     * @type string
     *
     * @return meflashpat value
     */
    public String getMeflashpat() {
        return meflashpat;
    }

    /**
     * Sets mondelay value.
     *
     * @type integer
     *
     * @param mondelay value to be set
     */
    public void setMondelay(Integer mondelay) {
        this.mondelay = mondelay;
    }

    /**
     * Returns mondelay value.
     *
     * @type integer
     *
     * @return mondelay value
     */
    public Integer getMondelay() {
        return mondelay;
    }

    /**
     * Sets mondir value.
     *
     * @type integer
     *
     * @param mondir value to be set
     */
    public void setMondir(Integer mondir) {
        this.mondir = mondir;
    }

    /**
     * Returns mondir value.
     *
     * @type integer
     *
     * @return mondir value
     */
    public Integer getMondir() {
        return mondir;
    }

    /**
     * Sets mondisablepat value.
     *
     * @type string
     *
     * @param mondisablepat value to be set
     */
    public void setMondisablepat(String mondisablepat) {
        // Stored verbatim, independent of monenablepat. Nothing stops the two patterns from being
        // equal.
        this.mondisablepat = mondisablepat;
    }

    /**
     * Returns mondisablepat value.
     *
     * @type string
     *
     * @return mondisablepat value
     */
    public String getMondisablepat() {
        return mondisablepat;
    }

    /**
     * Sets monenablepat value.
     *
     * @type string
     *
     * @param monenablepat value to be set
     */
    public void setMonenablepat(String monenablepat) {
        this.monenablepat = monenablepat;
    }

    /**
     * Returns monenablepat value.
     *
     * @type string
     *
     * @return monenablepat value
     */
    public String getMonenablepat() {
        return monenablepat;
    }

    /**
     * Sets montone value.
     *
     * @type integer
     *
     * @param montone value to be set
     */
    public void setMontone(Integer montone) {
        this.montone = montone;
    }

    /**
     * Returns montone value.
     *
     * @type integer
     *
     * @return montone value
     */
    public Integer getMontone() {
        return montone;
    }

    /**
     * Sets montype value.
     *
     * @type integer
     *
     * @param montype value to be set
     */
    public void setMontype(Integer montype) {
        this.montype = montype;
    }

    /**
     * Returns montype value.
     *
     * @type integer
     *
     * @return montype value
     */
    public Integer getMontype() {
        return montype;
    }

    /**
     * Sets msgacparam value.
     *
     * @type integer
     *
     * @param msgacparam value to be set
     */
    public void setMsgacparam(Integer msgacparam) {
        // Separate from acparam, and it has no disabled counterpart of its own.
        this.msgacparam = msgacparam;
    }

    /**
     * Returns msgacparam value.
     *
     * @type integer
     *
     * @return msgacparam value
     */
    public Integer getMsgacparam() {
        return msgacparam;
    }

    /**
     * Sets msgindestId value.
     *
     * @type integer
     *
     * @param msgindestId value to be set
     */
    public void setMsgindestId(Integer msgindestId) {
        // Pairs with msgindestType. Each is set on its own.
        this.msgindestId = msgindestId;
    }

    /**
     * Returns msgindestId value.
     *
     * @type integer
     *
     * @return msgindestId value
     */
    public Integer getMsgindestId() {
        return msgindestId;
    }

    /**
     * Sets msgindestType value.
     *
     * @type integer
     *
     * @param msgindestType value to be set
     */
    public void setMsgindestType(Integer msgindestType) {
        this.msgindestType = msgindestType;
    }

    /**
     * Returns msgindestType value.
     *
     * @type integer
     *
     * @return msgindestType value
     */
    public Integer getMsgindestType() {
        return msgindestType;
    }

    /**
     * Sets msgnoportdestId value.
     *
     * @type integer
     *
     * @param msgnoportdestId value to be set
     */
    public void setMsgnoportdestId(Integer msgnoportdestId) {
        this.msgnoportdestId = msgnoportdestId;
    }

    /**
     * Returns msgnoportdestId value.
     *
     * @type integer
     *
     * @return msgnoportdestId value
     */
    public Integer getMsgnoportdestId() {
        return msgnoportdestId;
    }

    /**
     * Sets msgnoportdestType value.
     *
     * @type integer
     *
     * @param msgnoportdestType value to be set
     */
    public void setMsgnoportdestType(Integer msgnoportdestType) {
        this.msgnoportdestType = msgnoportdestType;
    }

    /**
     * Returns msgnoportdestType value.
     *
     * @type integer
     *
     * @return msgnoportdestType value
     */
    public Integer getMsgnoportdestType() {
        return msgnoportdestType;
    }

    /**
     * Sets msgoutdestId value.
     *
     * @type integer
     *
     * @param msgoutdestId value to be set
     */
    public void setMsgoutdestId(Integer msgoutdestId) {
        this.msgoutdestId = msgoutdestId;
    }

    /**
     * Returns msgoutdestId value.
     *
     * @type integer
     *
     * @return msgoutdestId value
     */
    public Integer getMsgoutdestId() {
        return msgoutdestId;
    }

    /**
     * Sets msgoutdestType value.
     *
     * @type integer
     *
     * @param msgoutdestType value to be set
     */
    public void setMsgoutdestType(Integer msgoutdestType) {
        this.msgoutdestType = msgoutdestType;
    }

    /**
     * Returns msgoutdestType value.
     *
     * @type integer
     *
     * @return msgoutdestType value
     */
    public Integer getMsgoutdestType() {
        return msgoutdestType;
    }

    /**
     * Sets msgrepeattimeout value.
     *
     * @type integer
     *
     * @param msgrepeattimeout value to be set
     */
    public void setMsgrepeattimeout(Integer msgrepeattimeout) {
        // Independent of msgrepeattrycount and flagsMsgRepeat. The three are not cross-checked.
        this.msgrepeattimeout = msgrepeattimeout;
    }

    /**
     * Returns msgrepeattimeout value.
     *
     * @type integer
     *
     * @return msgrepeattimeout value
     */
    public Integer getMsgrepeattimeout() {
        return msgrepeattimeout;
    }

    /**
     * Sets msgrepeattrycount value.
     *
     * @type integer
     *
     * @param msgrepeattrycount value to be set
     */
    public void setMsgrepeattrycount(Integer msgrepeattrycount) {
        // Zero, negative values and null are all stored unchanged.
        this.msgrepeattrycount = msgrepeattrycount;
    }

    /**
     * Returns msgrepeattrycount value.
     *
     * @type integer
     *
     * @return msgrepeattrycount value
     */
    public Integer getMsgrepeattrycount() {
        return msgrepeattrycount;
    }

    /**
     * Sets noanswertimeout value.
     *
     * @type integer
     *
     * @param noanswertimeout value to be set
     */
    public void setNoanswertimeout(Integer noanswertimeout) {
        this.noanswertimeout = noanswertimeout;
    }

    /**
     * Returns noanswertimeout value.
     *
     * @type integer
     *
     * @return noanswertimeout value
     */
    public Integer getNoanswertimeout() {
        return noanswertimeout;
    }

    /**
     * Sets noportdestId value.
     *
     * @type integer
     *
     * @param noportdestId value to be set
     */
    public void setNoportdestId(Integer noportdestId) {
        // Pairs with noportdestType, and is distinct from the msgnoportdest pair.
        this.noportdestId = noportdestId;
    }

    /**
     * Returns noportdestId value.
     *
     * @type integer
     *
     * @return noportdestId value
     */
    public Integer getNoportdestId() {
        return noportdestId;
    }

    /**
     * Sets noportdestType value.
     *
     * @type integer
     *
     * @param noportdestType value to be set
     */
    public void setNoportdestType(Integer noportdestType) {
        this.noportdestType = noportdestType;
    }

    /**
     * Returns noportdestType value.
     *
     * @type integer
     *
     * @return noportdestType value
     */
    public Integer getNoportdestType() {
        return noportdestType;
    }

    /**
     * Sets outdestId value.
     *
     * @type integer
     *
     * @param outdestId value to be set
     */
    public void setOutdestId(Integer outdestId) {
        // Pairs with outdestType, and is separate from the outservdest and msgoutdest pairs.
        this.outdestId = outdestId;
    }

    /**
     * Returns outdestId value.
     *
     * @type integer
     *
     * @return outdestId value
     */
    public Integer getOutdestId() {
        return outdestId;
    }

    /**
     * Sets outdestType value.
     *
     * @type integer
     *
     * @param outdestType value to be set
     */
    public void setOutdestType(Integer outdestType) {
        this.outdestType = outdestType;
    }

    /**
     * Returns outdestType value.
     *
     * @type integer
     *
     * @return outdestType value
     */
    public Integer getOutdestType() {
        return outdestType;
    }

    /**
     * Sets outservdestId value.
     *
     * @type integer
     *
     * @param outservdestId value to be set
     */
    public void setOutservdestId(Integer outservdestId) {
        this.outservdestId = outservdestId;
    }

    /**
     * Returns outservdestId value.
     *
     * @type integer
     *
     * @return outservdestId value
     */
    public Integer getOutservdestId() {
        return outservdestId;
    }

    /**
     * Sets outservdestType value.
     *
     * @type integer
     *
     * @param outservdestType value to be set
     */
    public void setOutservdestType(Integer outservdestType) {
        this.outservdestType = outservdestType;
    }

    /**
     * Returns outservdestType value.
     *
     * @type integer
     *
     * @return outservdestType value
     */
    public Integer getOutservdestType() {
        return outservdestType;
    }

    /**
     * Sets pbmaxusertelnums value.
     *
     * @type integer
     *
     * @param pbmaxusertelnums value to be set
     */
    public void setPbmaxusertelnums(Integer pbmaxusertelnums) {
        // Accepted without bounds. Zero and negative values are kept as given.
        this.pbmaxusertelnums = pbmaxusertelnums;
    }

    /**
     * Returns pbmaxusertelnums value.
     *
     * @type integer
     *
     * @return pbmaxusertelnums value
     */
    public Integer getPbmaxusertelnums() {
        return pbmaxusertelnums;
    }

    /**
     * Sets pinsms value.
     *
     * @type string
     *
     * @param pinsms value to be set
     */
    public void setPinsms(String pinsms) {
        // Stored verbatim. null and an empty string remain distinct.
        this.pinsms = pinsms;
    }

    /**
     * Returns pinsms value.
     *
     * @type string
     *
     * @return pinsms value
     */
    public String getPinsms() {
        return pinsms;
    }

    /**
     * Sets poutsms value.
     *
     * @type string
     *
     * @param poutsms value to be set
     */
    public void setPoutsms(String poutsms) {
        this.poutsms = poutsms;
    }

    /**
     * Returns poutsms value.
     *
     * @type string
     *
     * @return poutsms value
     */
    public String getPoutsms() {
        return poutsms;
    }

    /**
     * Sets queuemaxitems value.
     *
     * @type integer
     *
     * @param queuemaxitems value to be set
     */
    public void setQueuemaxitems(Integer queuemaxitems) {
        // No relation to queuemaxtime or the queue timeouts is enforced.
        this.queuemaxitems = queuemaxitems;
    }

    /**
     * Returns queuemaxitems value.
     *
     * @type integer
     *
     * @return queuemaxitems value
     */
    public Integer getQueuemaxitems() {
        return queuemaxitems;
    }

    /**
     * Sets queuemaxtime value.
     *
     * @type integer
     *
     * @param queuemaxtime value to be set
     */
    public void setQueuemaxtime(Integer queuemaxtime) {
        this.queuemaxtime = queuemaxtime;
    }

    /**
     * Returns queuemaxtime value.
     *
     * @type integer
     *
     * @return queuemaxtime value
     */
    public Integer getQueuemaxtime() {
        return queuemaxtime;
    }

    /**
     * Sets queuestationtimeout value.
     *
     * @type integer
     *
     * @param queuestationtimeout value to be set
     */
    public void setQueuestationtimeout(Integer queuestationtimeout) {
        this.queuestationtimeout = queuestationtimeout;
    }

    /**
     * Returns queuestationtimeout value.
     *
     * @type integer
     *
     * @return queuestationtimeout value
     */
    public Integer getQueuestationtimeout() {
        return queuestationtimeout;
    }

    /**
     * Sets queuetimeout value.
     *
     * @type integer
     *
     * @param queuetimeout value to be set
     */
    public void setQueuetimeout(Integer queuetimeout) {
        this.queuetimeout = queuetimeout;
    }

    /**
     * Returns queuetimeout value.
     *
     * @type integer
     *
     * @return queuetimeout value
     */
    public Integer getQueuetimeout() {
        return queuetimeout;
    }

    /**
     * Sets queuetone value.
     *
     * @type integer
     *
     * @param queuetone value to be set
     */
    public void setQueuetone(Integer queuetone) {
        this.queuetone = queuetone;
    }

    /**
     * Returns queuetone value.
     *
     * @type integer
     *
     * @return queuetone value
     */
    public Integer getQueuetone() {
        return queuetone;
    }

    /**
     * Sets redaddressAttrPlan value.
     *
     * @type integer
     *
     * @param redaddressAttrPlan value to be set
     */
    public void setRedaddressAttrPlan(Integer redaddressAttrPlan) {
        // Start of the red address group. It has the same five attributes plus Pinfo as the other
        // address groups, and like fac it has no destination pair.
        this.redaddressAttrPlan = redaddressAttrPlan;
    }

    /**
     * Returns redaddressAttrPlan value.
     *
     * @type integer
     *
     * @return redaddressAttrPlan value
     */
    public Integer getRedaddressAttrPlan() {
        return redaddressAttrPlan;
    }

    /**
     * Sets redaddressAttrPresentation value.
     *
     * @type integer
     *
     * @param redaddressAttrPresentation value to be set
     */
    public void setRedaddressAttrPresentation(Integer redaddressAttrPresentation) {
        this.redaddressAttrPresentation = redaddressAttrPresentation;
    }

    /**
     * Returns redaddressAttrPresentation value.
     *
     * @type integer
     *
     * @return redaddressAttrPresentation value
     */
    public Integer getRedaddressAttrPresentation() {
        return redaddressAttrPresentation;
    }

    /**
     * Sets redaddressAttrScheme value.
     *
     * @type integer
     *
     * @param redaddressAttrScheme value to be set
     */
    public void setRedaddressAttrScheme(Integer redaddressAttrScheme) {
        this.redaddressAttrScheme = redaddressAttrScheme;
    }

    /**
     * Returns redaddressAttrScheme value.
     *
     * @type integer
     *
     * @return redaddressAttrScheme value
     */
    public Integer getRedaddressAttrScheme() {
        return redaddressAttrScheme;
    }

    /**
     * Sets redaddressAttrScreening value.
     *
     * @type integer
     *
     * @param redaddressAttrScreening value to be set
     */
    public void setRedaddressAttrScreening(Integer redaddressAttrScreening) {
        this.redaddressAttrScreening = redaddressAttrScreening;
    }

    /**
     * Returns redaddressAttrScreening value.
     *
     * @type integer
     *
     * @return redaddressAttrScreening value
     */
    public Integer getRedaddressAttrScreening() {
        return redaddressAttrScreening;
    }

    /**
     * Sets redaddressAttrType value.
     *
     * @type integer
     *
     * @param redaddressAttrType value to be set
     */
    public void setRedaddressAttrType(Integer redaddressAttrType) {
        this.redaddressAttrType = redaddressAttrType;
    }

    /**
     * Returns redaddressAttrType value.
     *
     * @type integer
     *
     * @return redaddressAttrType value
     */
    public Integer getRedaddressAttrType() {
        return redaddressAttrType;
    }

    /**
     * Sets redaddressPinfo value.
     *
     * @type string
     *
     * @param redaddressPinfo value to be set
     */
    public void setRedaddressPinfo(String redaddressPinfo) {
        this.redaddressPinfo = redaddressPinfo;
    }

    /**
     * Returns redaddressPinfo value.
     *
     * @type string
     *
     * @return redaddressPinfo value
     */
    public String getRedaddressPinfo() {
        return redaddressPinfo;
    }

    /**
     * Sets reserveusernatimeout value.
     *
     * @type integer
     *
     * @param reserveusernatimeout value to be set
     */
    public void setReserveusernatimeout(Integer reserveusernatimeout) {
        // The three reserveuser timeouts are separate fields. No ordering between them is
        // enforced.
        this.reserveusernatimeout = reserveusernatimeout;
    }

    /**
     * Returns reserveusernatimeout value.
     *
     * @type integer
     *
     * @return reserveusernatimeout value
     */
    public Integer getReserveusernatimeout() {
        return reserveusernatimeout;
    }

    /**
     * Sets reserveuserqueuetimeout value.
     *
     * @type integer
     *
     * @param reserveuserqueuetimeout value to be set
     */
    public void setReserveuserqueuetimeout(Integer reserveuserqueuetimeout) {
        this.reserveuserqueuetimeout = reserveuserqueuetimeout;
    }

    /**
     * Returns reserveuserqueuetimeout value.
     *
     * @type integer
     *
     * @return reserveuserqueuetimeout value
     */
    public Integer getReserveuserqueuetimeout() {
        return reserveuserqueuetimeout;
    }

    /**
     * Sets reserveusertimeout value.
     *
     * @type integer
     *
     * @param reserveusertimeout value to be set
     */
    public void setReserveusertimeout(Integer reserveusertimeout) {
        this.reserveusertimeout = reserveusertimeout;
    }

    /**
     * Returns reserveusertimeout value.
     *
     * @type integer
     *
     * @return reserveusertimeout value
     */
    public Integer getReserveusertimeout() {
        return reserveusertimeout;
    }

    /**
     * Sets smsindestId value.
     *
     * @type integer
     *
     * @param smsindestId value to be set
     */
    public void setSmsindestId(Integer smsindestId) {
        // Pairs with smsindestType and is stored independently.
        this.smsindestId = smsindestId;
    }

    /**
     * Returns smsindestId value.
     *
     * @type integer
     *
     * @return smsindestId value
     */
    public Integer getSmsindestId() {
        return smsindestId;
    }

    /**
     * Sets smsindestType value.
     *
     * @type integer
     *
     * @param smsindestType value to be set
     */
    public void setSmsindestType(Integer smsindestType) {
        this.smsindestType = smsindestType;
    }

    /**
     * Returns smsindestType value.
     *
     * @type integer
     *
     * @return smsindestType value
     */
    public Integer getSmsindestType() {
        return smsindestType;
    }

    /**
     * Sets smsinminalerttime value.
     *
     * @type integer
     *
     * @param smsinminalerttime value to be set
     */
    public void setSmsinminalerttime(Integer smsinminalerttime) {
        // Any int or null is stored unchanged, as is its outgoing counterpart smsoutminalerttime.
        this.smsinminalerttime = smsinminalerttime;
    }

    /**
     * Returns smsinminalerttime value.
     *
     * @type integer
     *
     * @return smsinminalerttime value
     */
    public Integer getSmsinminalerttime() {
        return smsinminalerttime;
    }

    /**
     * Sets smsoutdestId value.
     *
     * @type integer
     *
     * @param smsoutdestId value to be set
     */
    public void setSmsoutdestId(Integer smsoutdestId) {
        // Pairs with smsoutdestType. Each can be set without the other.
        this.smsoutdestId = smsoutdestId;
    }

    /**
     * Returns smsoutdestId value.
     *
     * @type integer
     *
     * @return smsoutdestId value
     */
    public Integer getSmsoutdestId() {
        return smsoutdestId;
    }

    /**
     * Sets smsoutdestType value.
     *
     * @type integer
     *
     * @param smsoutdestType value to be set
     */
    public void setSmsoutdestType(Integer smsoutdestType) {
        this.smsoutdestType = smsoutdestType;
    }

    /**
     * Returns smsoutdestType value.
     *
     * @type integer
     *
     * @return smsoutdestType value
     */
    public Integer getSmsoutdestType() {
        return smsoutdestType;
    }

    /**
     * Sets smsoutminalerttime value.
     *
     * @type integer
     *
     * @param smsoutminalerttime value to be set
     */
    public void setSmsoutminalerttime(Integer smsoutminalerttime) {
        this.smsoutminalerttime = smsoutminalerttime;
    }

    /**
     * Returns smsoutminalerttime value.
     *
     * @type integer
     *
     * @return smsoutminalerttime value
     */
    public Integer getSmsoutminalerttime() {
        return smsoutminalerttime;
    }

    /**
     * Sets spstationid value.
     *
     * @type integer
     *
     * @param spstationid value to be set
     */
    public void setSpstationid(Integer spstationid) {
        // A plain Integer. Nothing here checks that it refers to an existing record.
        this.spstationid = spstationid;
    }

    /**
     * Returns spstationid value.
     *
     * @type integer
     *
     * @return spstationid value
     */
    public Integer getSpstationid() {
        return spstationid;
    }

    /**
     * Sets transreturntimeout value.
     *
     * @type integer
     *
     * @param transreturntimeout value to be set
     */
    public void setTransreturntimeout(Integer transreturntimeout) {
        // Last field. Like the other timeouts, it is stored without bounds, and null is allowed.
        this.transreturntimeout = transreturntimeout;
    }

    /**
     * Returns transreturntimeout value.
     *
     * @type integer
     *
     * @return transreturntimeout value
     */
    public Integer getTransreturntimeout() {
        return transreturntimeout;
    }

}
