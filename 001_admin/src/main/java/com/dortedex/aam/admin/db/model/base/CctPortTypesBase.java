/*
 * Holds one record of port-type settings for the nnmapper library: an identity key, a String name,
 * a long run of nullable Integer settings, two Boolean settings and a properties id. Each setter
 * stores its argument as given, with no validation, conversion or side effect, so the values are
 * only as consistent as the caller makes them. The class defines no toString, equals or hashCode,
 * so printing shows the default Object text and equality is by reference.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

/**
 * The fields are protected, so a subclass can change them without the accessors, and any rule
 * later added to a setter would not cover such direct writes.
 */
public class CctPortTypesBase {
	/**
	 * The mapper's Id annotation with IdType.IDENTITY marks this field as the key. It is null
	 * until set, like every field here.
	 */
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected String name;
	/**
	 * Several settings come as a value plus a matching disabled field. In this group the disabled
	 * fields are Integer, unlike the two Boolean ones further down, so the two styles must not be
	 * mixed.
	 */
	protected Integer parsAcrmsg;
	protected Integer parsAcrmsgdisabled;
	protected Integer parsAcrvoice;
	protected Integer parsAcrvoicedisabled;
	/**
	 * Both counts are unbounded Integer values, so zero, negative or null is kept as given.
	 */
	protected Integer parsCacextcount;
	protected Integer parsCacintcount;
	/**
	 * These follow the same pattern of a value plus an Integer disabled field, with one pair for
	 * cp2stack and one for stack2cp.
	 */
	protected Integer parsCausemapcp2stack;
	protected Integer parsCausemapcp2stackdisabled;
	protected Integer parsCausemapstack2cp;
	protected Integer parsCausemapstack2cpdisabled;
	/**
	 * Neither this field nor parsNextdigittout has a unit in the code. The Integer passes through
	 * unchanged.
	 */
	protected Integer parsFirstdigittout;
	/**
	 * Every flag field from here through parsFlagstonesResetDisconnect is an Integer rather than a
	 * Boolean. Any integer is accepted, and it is left to readers how a value such as 2 is
	 * treated.
	 */
	protected Integer parsFlagsCallEnableNoStation;
	protected Integer parsFlagsInsertStationName;
	protected Integer parsFlagsPortIsAccounted;
	protected Integer parsFlagsPortIsInternal;
	protected Integer parsFlagsTermEnableUnknown;
	protected Integer parsFlagsoverlapDialing;
	protected Integer parsFlagsoverlapReceivingEnabled;
	protected Integer parsFlagsoverlapSendingEnabled;
	protected Integer parsFlagstonesRequestAlert;
	protected Integer parsFlagstonesRequestCongestion;
	protected Integer parsFlagstonesRequestDial;
	protected Integer parsFlagstonesResetAlert;
	protected Integer parsFlagstonesResetConnect;
	protected Integer parsFlagstonesResetDisconnect;
	protected Integer parsGeneratealert;
	protected Integer parsGeneratecongestion;
	protected Integer parsGeneratedial;
	/**
	 * This is one of only two Boolean fields. Because the getter returns the boxed value, code
	 * such as if (getParsIdentifytabdisabled()) throws a NullPointerException while the field is
	 * null.
	 */
	protected Boolean parsIdentifytabdisabled;
	protected Integer parsIdentifytabid;
	protected Integer parsNextdigittout;
	/**
	 * This is the second Boolean field, paired by name with parsOutclipprefixid just below. The
	 * same null caution applies when unboxing it.
	 */
	protected Boolean parsOutclipprefixdisabled;
	protected Integer parsOutclipprefixid;
	protected Integer parsPcbeforealerting;
	protected Integer parsPcwhenalerting;
	protected Integer parsPhonebookgroup;
	/**
	 * The four Sch fields hold Integer values with no check on range.
	 */
	protected Integer parsSchinclip;
	protected Integer parsSchincpn;
	protected Integer parsSchoutclip;
	protected Integer parsSchoutcpn;

	/**
	 * Like propertiesid in the groups model, this is a plain Integer with no check on its value.
	 */
	protected Integer propertiesid;
	/**
	 * Overwrites the key with no check, so null or a duplicate id is accepted at this level.
	 */
	public void setId(Integer value) {
		this.id = value;
	}

	public Integer getId() {
		return this.id;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return this.name;
	}

	public void setParsAcrmsg(Integer value) {
		this.parsAcrmsg = value;
	}

	public Integer getParsAcrmsg() {
		return this.parsAcrmsg;
	}

	/**
	 * Takes an Integer, while setParsIdentifytabdisabled and setParsOutclipprefixdisabled take
	 * Boolean, so passing true here does not compile.
	 */
	public void setParsAcrmsgdisabled(Integer value) {
		this.parsAcrmsgdisabled = value;
	}

	public Integer getParsAcrmsgdisabled() {
		return this.parsAcrmsgdisabled;
	}

	public void setParsAcrvoice(Integer value) {
		this.parsAcrvoice = value;
	}

	public Integer getParsAcrvoice() {
		return this.parsAcrvoice;
	}

	public void setParsAcrvoicedisabled(Integer value) {
		this.parsAcrvoicedisabled = value;
	}

	public Integer getParsAcrvoicedisabled() {
		return this.parsAcrvoicedisabled;
	}

	public void setParsCacextcount(Integer value) {
		this.parsCacextcount = value;
	}

	public Integer getParsCacextcount() {
		return this.parsCacextcount;
	}

	public void setParsCacintcount(Integer value) {
		this.parsCacintcount = value;
	}

	public Integer getParsCacintcount() {
		return this.parsCacintcount;
	}

	public void setParsCausemapcp2stack(Integer value) {
		this.parsCausemapcp2stack = value;
	}

	public Integer getParsCausemapcp2stack() {
		return this.parsCausemapcp2stack;
	}

	public void setParsCausemapcp2stackdisabled(Integer value) {
		this.parsCausemapcp2stackdisabled = value;
	}

	public Integer getParsCausemapcp2stackdisabled() {
		return this.parsCausemapcp2stackdisabled;
	}

	public void setParsCausemapstack2cp(Integer value) {
		this.parsCausemapstack2cp = value;
	}

	public Integer getParsCausemapstack2cp() {
		return this.parsCausemapstack2cp;
	}

	public void setParsCausemapstack2cpdisabled(Integer value) {
		this.parsCausemapstack2cpdisabled = value;
	}

	public Integer getParsCausemapstack2cpdisabled() {
		return this.parsCausemapstack2cpdisabled;
	}

	public void setParsFirstdigittout(Integer value) {
		this.parsFirstdigittout = value;
	}

	public Integer getParsFirstdigittout() {
		return this.parsFirstdigittout;
	}

	public void setParsFlagsCallEnableNoStation(Integer value) {
		this.parsFlagsCallEnableNoStation = value;
	}

	public Integer getParsFlagsCallEnableNoStation() {
		return this.parsFlagsCallEnableNoStation;
	}

	public void setParsFlagsInsertStationName(Integer value) {
		this.parsFlagsInsertStationName = value;
	}

	public Integer getParsFlagsInsertStationName() {
		return this.parsFlagsInsertStationName;
	}

	public void setParsFlagsPortIsAccounted(Integer value) {
		this.parsFlagsPortIsAccounted = value;
	}

	public Integer getParsFlagsPortIsAccounted() {
		return this.parsFlagsPortIsAccounted;
	}

	public void setParsFlagsPortIsInternal(Integer value) {
		this.parsFlagsPortIsInternal = value;
	}

	public Integer getParsFlagsPortIsInternal() {
		return this.parsFlagsPortIsInternal;
	}

	public void setParsFlagsTermEnableUnknown(Integer value) {
		this.parsFlagsTermEnableUnknown = value;
	}

	public Integer getParsFlagsTermEnableUnknown() {
		return this.parsFlagsTermEnableUnknown;
	}

	public void setParsFlagsoverlapDialing(Integer value) {
		this.parsFlagsoverlapDialing = value;
	}

	public Integer getParsFlagsoverlapDialing() {
		return this.parsFlagsoverlapDialing;
	}

	public void setParsFlagsoverlapReceivingEnabled(Integer value) {
		this.parsFlagsoverlapReceivingEnabled = value;
	}

	public Integer getParsFlagsoverlapReceivingEnabled() {
		return this.parsFlagsoverlapReceivingEnabled;
	}

	public void setParsFlagsoverlapSendingEnabled(Integer value) {
		this.parsFlagsoverlapSendingEnabled = value;
	}

	public Integer getParsFlagsoverlapSendingEnabled() {
		return this.parsFlagsoverlapSendingEnabled;
	}

	public void setParsFlagstonesRequestAlert(Integer value) {
		this.parsFlagstonesRequestAlert = value;
	}

	public Integer getParsFlagstonesRequestAlert() {
		return this.parsFlagstonesRequestAlert;
	}

	public void setParsFlagstonesRequestCongestion(Integer value) {
		this.parsFlagstonesRequestCongestion = value;
	}

	public Integer getParsFlagstonesRequestCongestion() {
		return this.parsFlagstonesRequestCongestion;
	}

	public void setParsFlagstonesRequestDial(Integer value) {
		this.parsFlagstonesRequestDial = value;
	}

	public Integer getParsFlagstonesRequestDial() {
		return this.parsFlagstonesRequestDial;
	}

	public void setParsFlagstonesResetAlert(Integer value) {
		this.parsFlagstonesResetAlert = value;
	}

	public Integer getParsFlagstonesResetAlert() {
		return this.parsFlagstonesResetAlert;
	}

	public void setParsFlagstonesResetConnect(Integer value) {
		this.parsFlagstonesResetConnect = value;
	}

	public Integer getParsFlagstonesResetConnect() {
		return this.parsFlagstonesResetConnect;
	}

	public void setParsFlagstonesResetDisconnect(Integer value) {
		this.parsFlagstonesResetDisconnect = value;
	}

	public Integer getParsFlagstonesResetDisconnect() {
		return this.parsFlagstonesResetDisconnect;
	}

	public void setParsGeneratealert(Integer value) {
		this.parsGeneratealert = value;
	}

	public Integer getParsGeneratealert() {
		return this.parsGeneratealert;
	}

	public void setParsGeneratecongestion(Integer value) {
		this.parsGeneratecongestion = value;
	}

	public Integer getParsGeneratecongestion() {
		return this.parsGeneratecongestion;
	}

	public void setParsGeneratedial(Integer value) {
		this.parsGeneratedial = value;
	}

	public Integer getParsGeneratedial() {
		return this.parsGeneratedial;
	}

	/**
	 * Accepts null as well as true and false, so the field can be cleared back to its unset state.
	 */
	public void setParsIdentifytabdisabled(Boolean value) {
		this.parsIdentifytabdisabled = value;
	}

	/**
	 * May return null. Use Boolean.TRUE.equals on the result when null should count as false.
	 */
	public Boolean getParsIdentifytabdisabled() {
		return this.parsIdentifytabdisabled;
	}

	public void setParsIdentifytabid(Integer value) {
		this.parsIdentifytabid = value;
	}

	public Integer getParsIdentifytabid() {
		return this.parsIdentifytabid;
	}

	public void setParsNextdigittout(Integer value) {
		this.parsNextdigittout = value;
	}

	public Integer getParsNextdigittout() {
		return this.parsNextdigittout;
	}

	/**
	 * Takes the same three states as setParsIdentifytabdisabled: true, false or null.
	 */
	public void setParsOutclipprefixdisabled(Boolean value) {
		this.parsOutclipprefixdisabled = value;
	}

	/**
	 * May return null, and unboxing that result without a check throws.
	 */
	public Boolean getParsOutclipprefixdisabled() {
		return this.parsOutclipprefixdisabled;
	}

	public void setParsOutclipprefixid(Integer value) {
		this.parsOutclipprefixid = value;
	}

	public Integer getParsOutclipprefixid() {
		return this.parsOutclipprefixid;
	}

	public void setParsPcbeforealerting(Integer value) {
		this.parsPcbeforealerting = value;
	}

	public Integer getParsPcbeforealerting() {
		return this.parsPcbeforealerting;
	}

	public void setParsPcwhenalerting(Integer value) {
		this.parsPcwhenalerting = value;
	}

	public Integer getParsPcwhenalerting() {
		return this.parsPcwhenalerting;
	}

	public void setParsPhonebookgroup(Integer value) {
		this.parsPhonebookgroup = value;
	}

	public Integer getParsPhonebookgroup() {
		return this.parsPhonebookgroup;
	}

	public void setParsSchinclip(Integer value) {
		this.parsSchinclip = value;
	}

	public Integer getParsSchinclip() {
		return this.parsSchinclip;
	}

	public void setParsSchincpn(Integer value) {
		this.parsSchincpn = value;
	}

	public Integer getParsSchincpn() {
		return this.parsSchincpn;
	}

	public void setParsSchoutclip(Integer value) {
		this.parsSchoutclip = value;
	}

	public Integer getParsSchoutclip() {
		return this.parsSchoutclip;
	}

	public void setParsSchoutcpn(Integer value) {
		this.parsSchoutcpn = value;
	}

	public Integer getParsSchoutcpn() {
		return this.parsSchoutcpn;
	}

	/**
	 * Stores the properties id with no check, like every other setter in this class.
	 */
	public void setPropertiesid(Integer value) {
		this.propertiesid = value;
	}

	/**
	 * Returns null until a value is set, because the field has no initializer.
	 */
	public Integer getPropertiesid() {
		return this.propertiesid;
	}
}
