/*
 * Holds one port record as nullable wrapper fields. Each field has a public setter that stores its
 * argument as given and a getter that returns the stored value unchanged. Nothing here validates,
 * converts or links fields to one another, so keeping paired values consistent is up to callers
 * and subclasses. The identifier carries the mapper's Id annotation with type PASSED, while the
 * sibling classes in this package use IDENTITY. Fields are protected, so subclasses can read and
 * write them without the accessors.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

/**
 * The class declares no constructor, so Java supplies a public no-argument one. Every field starts
 * as null, and every getter on a new instance returns null until the matching setter runs.
 */
public class CctPortsBase {

    /**
     * Unique identifier<br/>
     */
    @Id(type = IdType.PASSED)
    protected Integer id;

    /**
     * This is an Integer, not an int, so an unset count is null. Writing int n =
     * getOwnchannelcount() unboxes the value and throws NullPointerException when nothing was set.
     */
    protected Integer ownchannelcount;

    /**
     * Paired with parsAcrmsgdisabled below. The two are stored independently, so setting one never
     * changes the other.
     */
    protected Integer parsAcrmsg;

    /**
     * The disabled marker is an Integer, not a Boolean. Any number or null is kept, and the class
     * does not decide which values mean disabled.
     */
    protected Integer parsAcrmsgdisabled;

    /**
     * Works like the message pair above, with parsAcrvoicedisabled as its separate counterpart.
     */
    protected Integer parsAcrvoice;

    protected Integer parsAcrvoicedisabled;

    /**
     * The external and internal counts are independent. Neither is checked against the other or
     * against ownchannelcount; for example, 10 here and 2 for ownchannelcount are stored as given.
     */
    protected Integer parsCacextcount;

    protected Integer parsCacintcount;

    /**
     * Each of the two cause-map values has its own disabled field, and the class keeps all four
     * independent.
     */
    protected Integer parsCausemapcp2stack;

    protected Integer parsCausemapcp2stackdisabled;

    protected Integer parsCausemapstack2cp;

    protected Integer parsCausemapstack2cpdisabled;

    /**
     * A bare Integer with no unit or range check. Zero and negative values are accepted;
     * setParsFirstdigittout(0) followed by the getter returns 0.
     */
    protected Integer parsFirstdigittout;

    /**
     * The flag fields from here down to parsFlagstonesResetDisconnect are Integer, not Boolean.
     * They can hold any number or null, and callers must agree on which values count as set.
     */
    protected Integer parsFlagsCallEnableNoStation;

    protected Integer parsFlagsInsertStationName;

    protected Integer parsFlagsPortIsAccounted;

    protected Integer parsFlagsPortIsInternal;

    protected Integer parsFlagsTermEnableUnknown;

    /**
     * The three overlap fields are separate values. Setting the dialing one does not change the
     * receiving or sending ones.
     */
    protected Integer parsFlagsoverlapDialing;

    protected Integer parsFlagsoverlapReceivingEnabled;

    protected Integer parsFlagsoverlapSendingEnabled;

    /**
     * The request and reset tone flags are stored one per field, and the class never pairs a
     * request with its matching reset.
     */
    protected Integer parsFlagstonesRequestAlert;

    protected Integer parsFlagstonesRequestCongestion;

    protected Integer parsFlagstonesRequestDial;

    protected Integer parsFlagstonesResetAlert;

    protected Integer parsFlagstonesResetConnect;

    protected Integer parsFlagstonesResetDisconnect;

    /**
     * These three generate values sit beside the tone request flags above, but nothing here
     * derives one from the other.
     */
    protected Integer parsGeneratealert;

    protected Integer parsGeneratecongestion;

    protected Integer parsGeneratedial;

    /**
     * This field and parsOutclipprefixdisabled are Boolean, unlike the Integer disabled fields
     * above. Code that copies disabled values between these fields must convert between the two
     * types.
     */
    protected Boolean parsIdentifytabdisabled;

    /**
     * Stored apart from parsIdentifytabdisabled. Nothing here clears this id when that flag is
     * true.
     */
    protected Integer parsIdentifytabid;

    /**
     * Like parsFirstdigittout, this is an unchecked Integer. The two timeouts are not compared, so
     * this one may be larger, smaller or null.
     */
    protected Integer parsNextdigittout;

    protected Boolean parsOutclipprefixdisabled;

    /**
     * Kept independent of parsOutclipprefixdisabled, in the same way as the identify-tab pair.
     */
    protected Integer parsOutclipprefixid;

    /**
     * The before-alerting and when-alerting values are separate Integers that the class does not
     * relate.
     */
    protected Integer parsPcbeforealerting;

    protected Integer parsPcwhenalerting;

    /**
     * A plain Integer with no lookup or existence check.
     */
    protected Integer parsPhonebookgroup;

    /**
     * The four fields from here on are separate Integer values, and the class does not derive any
     * of them from the others.
     */
    protected Integer parsSchinclip;

    protected Integer parsSchincpn;

    protected Integer parsSchoutclip;

    protected Integer parsSchoutcpn;

    /**
     * Plain Integer keys. The class holds no reference to the rows they name and does not check
     * that those rows exist.
     */
    protected Integer porttypeid;

    protected Integer propertiesid;

    /**
     * Accepts null and any number, including one another instance already uses. This class does
     * not enforce uniqueness.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns null until setId has been called on this instance.
     */
    public Integer getId() {
        return this.id;
    }

    /**
     * Setters in this class return void, so calls cannot be chained.
     */
    public void setOwnchannelcount(Integer ownchannelcount) {
        this.ownchannelcount = ownchannelcount;
    }

    public Integer getOwnchannelcount() {
        return this.ownchannelcount;
    }

    /**
     * Like every setter here, this one takes a boxed Integer. An int argument is autoboxed, and
     * null is accepted and stored.
     */
    public void setParsAcrmsg(Integer parsAcrmsg) {
        this.parsAcrmsg = parsAcrmsg;
    }

    public Integer getParsAcrmsg() {
        return this.parsAcrmsg;
    }

    /**
     * Changing this value does not touch parsAcrmsg, so a disabled marker and a message value can
     * coexist.
     */
    public void setParsAcrmsgdisabled(Integer parsAcrmsgdisabled) {
        this.parsAcrmsgdisabled = parsAcrmsgdisabled;
    }

    public Integer getParsAcrmsgdisabled() {
        return this.parsAcrmsgdisabled;
    }

    public void setParsAcrvoice(Integer parsAcrvoice) {
        this.parsAcrvoice = parsAcrvoice;
    }

    public Integer getParsAcrvoice() {
        return this.parsAcrvoice;
    }

    public void setParsAcrvoicedisabled(Integer parsAcrvoicedisabled) {
        this.parsAcrvoicedisabled = parsAcrvoicedisabled;
    }

    public Integer getParsAcrvoicedisabled() {
        return this.parsAcrvoicedisabled;
    }

    public void setParsCacextcount(Integer parsCacextcount) {
        this.parsCacextcount = parsCacextcount;
    }

    public Integer getParsCacextcount() {
        return this.parsCacextcount;
    }

    public void setParsCacintcount(Integer parsCacintcount) {
        this.parsCacintcount = parsCacintcount;
    }

    public Integer getParsCacintcount() {
        return this.parsCacintcount;
    }

    public void setParsCausemapcp2stack(Integer parsCausemapcp2stack) {
        this.parsCausemapcp2stack = parsCausemapcp2stack;
    }

    public Integer getParsCausemapcp2stack() {
        return this.parsCausemapcp2stack;
    }

    public void setParsCausemapcp2stackdisabled(Integer parsCausemapcp2stackdisabled) {
        this.parsCausemapcp2stackdisabled = parsCausemapcp2stackdisabled;
    }

    public Integer getParsCausemapcp2stackdisabled() {
        return this.parsCausemapcp2stackdisabled;
    }

    public void setParsCausemapstack2cp(Integer parsCausemapstack2cp) {
        this.parsCausemapstack2cp = parsCausemapstack2cp;
    }

    public Integer getParsCausemapstack2cp() {
        return this.parsCausemapstack2cp;
    }

    public void setParsCausemapstack2cpdisabled(Integer parsCausemapstack2cpdisabled) {
        this.parsCausemapstack2cpdisabled = parsCausemapstack2cpdisabled;
    }

    public Integer getParsCausemapstack2cpdisabled() {
        return this.parsCausemapstack2cpdisabled;
    }

    public void setParsFirstdigittout(Integer parsFirstdigittout) {
        this.parsFirstdigittout = parsFirstdigittout;
    }

    public Integer getParsFirstdigittout() {
        return this.parsFirstdigittout;
    }

    public void setParsFlagsCallEnableNoStation(Integer parsFlagsCallEnableNoStation) {
        this.parsFlagsCallEnableNoStation = parsFlagsCallEnableNoStation;
    }

    public Integer getParsFlagsCallEnableNoStation() {
        return this.parsFlagsCallEnableNoStation;
    }

    public void setParsFlagsInsertStationName(Integer parsFlagsInsertStationName) {
        this.parsFlagsInsertStationName = parsFlagsInsertStationName;
    }

    public Integer getParsFlagsInsertStationName() {
        return this.parsFlagsInsertStationName;
    }

    public void setParsFlagsPortIsAccounted(Integer parsFlagsPortIsAccounted) {
        this.parsFlagsPortIsAccounted = parsFlagsPortIsAccounted;
    }

    public Integer getParsFlagsPortIsAccounted() {
        return this.parsFlagsPortIsAccounted;
    }

    public void setParsFlagsPortIsInternal(Integer parsFlagsPortIsInternal) {
        this.parsFlagsPortIsInternal = parsFlagsPortIsInternal;
    }

    public Integer getParsFlagsPortIsInternal() {
        return this.parsFlagsPortIsInternal;
    }

    public void setParsFlagsTermEnableUnknown(Integer parsFlagsTermEnableUnknown) {
        this.parsFlagsTermEnableUnknown = parsFlagsTermEnableUnknown;
    }

    public Integer getParsFlagsTermEnableUnknown() {
        return this.parsFlagsTermEnableUnknown;
    }

    /**
     * The getter and setter names keep the field's own spelling. Any code that looks up accessors
     * by field name relies on this exact pairing.
     */
    public void setParsFlagsoverlapDialing(Integer parsFlagsoverlapDialing) {
        this.parsFlagsoverlapDialing = parsFlagsoverlapDialing;
    }

    public Integer getParsFlagsoverlapDialing() {
        return this.parsFlagsoverlapDialing;
    }

    public void setParsFlagsoverlapReceivingEnabled(Integer parsFlagsoverlapReceivingEnabled) {
        this.parsFlagsoverlapReceivingEnabled = parsFlagsoverlapReceivingEnabled;
    }

    public Integer getParsFlagsoverlapReceivingEnabled() {
        return this.parsFlagsoverlapReceivingEnabled;
    }

    public void setParsFlagsoverlapSendingEnabled(Integer parsFlagsoverlapSendingEnabled) {
        this.parsFlagsoverlapSendingEnabled = parsFlagsoverlapSendingEnabled;
    }

    public Integer getParsFlagsoverlapSendingEnabled() {
        return this.parsFlagsoverlapSendingEnabled;
    }

    public void setParsFlagstonesRequestAlert(Integer parsFlagstonesRequestAlert) {
        this.parsFlagstonesRequestAlert = parsFlagstonesRequestAlert;
    }

    public Integer getParsFlagstonesRequestAlert() {
        return this.parsFlagstonesRequestAlert;
    }

    public void setParsFlagstonesRequestCongestion(Integer parsFlagstonesRequestCongestion) {
        this.parsFlagstonesRequestCongestion = parsFlagstonesRequestCongestion;
    }

    public Integer getParsFlagstonesRequestCongestion() {
        return this.parsFlagstonesRequestCongestion;
    }

    public void setParsFlagstonesRequestDial(Integer parsFlagstonesRequestDial) {
        this.parsFlagstonesRequestDial = parsFlagstonesRequestDial;
    }

    public Integer getParsFlagstonesRequestDial() {
        return this.parsFlagstonesRequestDial;
    }

    public void setParsFlagstonesResetAlert(Integer parsFlagstonesResetAlert) {
        this.parsFlagstonesResetAlert = parsFlagstonesResetAlert;
    }

    public Integer getParsFlagstonesResetAlert() {
        return this.parsFlagstonesResetAlert;
    }

    public void setParsFlagstonesResetConnect(Integer parsFlagstonesResetConnect) {
        this.parsFlagstonesResetConnect = parsFlagstonesResetConnect;
    }

    public Integer getParsFlagstonesResetConnect() {
        return this.parsFlagstonesResetConnect;
    }

    public void setParsFlagstonesResetDisconnect(Integer parsFlagstonesResetDisconnect) {
        this.parsFlagstonesResetDisconnect = parsFlagstonesResetDisconnect;
    }

    public Integer getParsFlagstonesResetDisconnect() {
        return this.parsFlagstonesResetDisconnect;
    }

    public void setParsGeneratealert(Integer parsGeneratealert) {
        this.parsGeneratealert = parsGeneratealert;
    }

    public Integer getParsGeneratealert() {
        return this.parsGeneratealert;
    }

    public void setParsGeneratecongestion(Integer parsGeneratecongestion) {
        this.parsGeneratecongestion = parsGeneratecongestion;
    }

    public Integer getParsGeneratecongestion() {
        return this.parsGeneratecongestion;
    }

    public void setParsGeneratedial(Integer parsGeneratedial) {
        this.parsGeneratedial = parsGeneratedial;
    }

    public Integer getParsGeneratedial() {
        return this.parsGeneratedial;
    }

    /**
     * Takes a Boolean, so a numeric argument does not compile, unlike the Integer setters around
     * it.
     */
    public void setParsIdentifytabdisabled(Boolean parsIdentifytabdisabled) {
        this.parsIdentifytabdisabled = parsIdentifytabdisabled;
    }

    /**
     * A Boolean getter named with get rather than is. Null means the value was never set, which is
     * distinct from false.
     */
    public Boolean getParsIdentifytabdisabled() {
        return this.parsIdentifytabdisabled;
    }

    public void setParsIdentifytabid(Integer parsIdentifytabid) {
        this.parsIdentifytabid = parsIdentifytabid;
    }

    public Integer getParsIdentifytabid() {
        return this.parsIdentifytabid;
    }

    public void setParsNextdigittout(Integer parsNextdigittout) {
        this.parsNextdigittout = parsNextdigittout;
    }

    public Integer getParsNextdigittout() {
        return this.parsNextdigittout;
    }

    /**
     * A Boolean setter, the second of only two in this class. It leaves parsOutclipprefixid
     * untouched.
     */
    public void setParsOutclipprefixdisabled(Boolean parsOutclipprefixdisabled) {
        this.parsOutclipprefixdisabled = parsOutclipprefixdisabled;
    }

    public Boolean getParsOutclipprefixdisabled() {
        return this.parsOutclipprefixdisabled;
    }

    public void setParsOutclipprefixid(Integer parsOutclipprefixid) {
        this.parsOutclipprefixid = parsOutclipprefixid;
    }

    public Integer getParsOutclipprefixid() {
        return this.parsOutclipprefixid;
    }

    public void setParsPcbeforealerting(Integer parsPcbeforealerting) {
        this.parsPcbeforealerting = parsPcbeforealerting;
    }

    public Integer getParsPcbeforealerting() {
        return this.parsPcbeforealerting;
    }

    public void setParsPcwhenalerting(Integer parsPcwhenalerting) {
        this.parsPcwhenalerting = parsPcwhenalerting;
    }

    public Integer getParsPcwhenalerting() {
        return this.parsPcwhenalerting;
    }

    public void setParsPhonebookgroup(Integer parsPhonebookgroup) {
        this.parsPhonebookgroup = parsPhonebookgroup;
    }

    public Integer getParsPhonebookgroup() {
        return this.parsPhonebookgroup;
    }

    public void setParsSchinclip(Integer parsSchinclip) {
        this.parsSchinclip = parsSchinclip;
    }

    public Integer getParsSchinclip() {
        return this.parsSchinclip;
    }

    public void setParsSchincpn(Integer parsSchincpn) {
        this.parsSchincpn = parsSchincpn;
    }

    public Integer getParsSchincpn() {
        return this.parsSchincpn;
    }

    public void setParsSchoutclip(Integer parsSchoutclip) {
        this.parsSchoutclip = parsSchoutclip;
    }

    public Integer getParsSchoutclip() {
        return this.parsSchoutclip;
    }

    public void setParsSchoutcpn(Integer parsSchoutcpn) {
        this.parsSchoutcpn = parsSchoutcpn;
    }

    public Integer getParsSchoutcpn() {
        return this.parsSchoutcpn;
    }

    /**
     * Stores the key as given and does not check it against any port type.
     */
    public void setPorttypeid(Integer porttypeid) {
        this.porttypeid = porttypeid;
    }

    public Integer getPorttypeid() {
        return this.porttypeid;
    }

    /**
     * The last accessor. Adding a field means a protected declaration above plus a hand-written
     * setter and getter here, because nothing in this class generates them.
     */
    public void setPropertiesid(Integer propertiesid) {
        this.propertiesid = propertiesid;
    }

    public Integer getPropertiesid() {
        return this.propertiesid;
    }
}
