/*
 * Holds a statistics row for one sink, keyed by sinkid rather than by a separate id. It records
 * sourceid, gain, ipaddr and port, a set of integer counters, connect and update timestamps,
 * latency, a mute flag and streamtype. Every field is boxed or an object, so each may be null, and
 * the setters store values as given with no checks. It defines no toString, so the default from
 * Object is used.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.sql.Timestamp;

public class AamDevSinkStatBase {

	/**
	 * The key uses the PASSED id type instead of IDENTITY, so sinkid itself is the key here and
	 * there is no separate id field.
	 */
	@Id(type = IdType.PASSED)
	protected Integer sinkid;
	protected Integer sourceid;
	protected Integer gain;
	/**
	 * The address is kept as a String with no format check and port as an Integer, so neither is
	 * parsed or validated here.
	 */
	protected String ipaddr;
	protected Integer port;
	protected Integer overrun;
	protected Integer underrun;
	protected Integer correction;
	protected Integer avrdelay;
	protected Integer rx;
	protected Integer lost;
	protected Integer resync;
	/**
	 * Both times are java.sql.Timestamp objects. The getters and setters hand over the same
	 * instance, so changing a returned Timestamp also changes the one held here.
	 */
	protected Timestamp connecttime;
	protected Timestamp updatetime;
	protected Integer upcounter1;
	protected Integer upcounter2;
	protected Integer latency;
	protected Boolean mute;
	protected Integer streamtype;

	public Integer getSinkid() {
		return sinkid;
	}

	public Integer getSourceid() {
		return sourceid;
	}

	public Integer getGain() {
		return gain;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public Integer getPort() {
		return port;
	}

	public Integer getOverrun() {
		return overrun;
	}

	public Integer getUnderrun() {
		return underrun;
	}

	public Integer getCorrection() {
		return correction;
	}

	public Integer getAvrdelay() {
		return avrdelay;
	}

	public Integer getRx() {
		return rx;
	}

	public Integer getLost() {
		return lost;
	}

	public Integer getResync() {
		return resync;
	}

	public Timestamp getConnecttime() {
		return connecttime;
	}

	public Timestamp getUpdatetime() {
		return updatetime;
	}

	public Integer getUpcounter1() {
		return upcounter1;
	}

	public Integer getUpcounter2() {
		return upcounter2;
	}

	public Integer getLatency() {
		return latency;
	}

	public Boolean getMute() {
		return mute;
	}

	public Integer getStreamtype() {
		return streamtype;
	}

	public void setSinkid(final Integer sinkid) {
		this.sinkid = sinkid;
	}

	public void setSourceid(final Integer sourceid) {
		this.sourceid = sourceid;
	}

	public void setGain(final Integer gain) {
		this.gain = gain;
	}

	public void setIpaddr(final String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public void setPort(final Integer port) {
		this.port = port;
	}

	public void setOverrun(final Integer overrun) {
		this.overrun = overrun;
	}

	public void setUnderrun(final Integer underrun) {
		this.underrun = underrun;
	}

	public void setCorrection(final Integer correction) {
		this.correction = correction;
	}

	public void setAvrdelay(final Integer avrdelay) {
		this.avrdelay = avrdelay;
	}

	public void setRx(final Integer rx) {
		this.rx = rx;
	}

	public void setLost(final Integer lost) {
		this.lost = lost;
	}

	public void setResync(final Integer resync) {
		this.resync = resync;
	}

	public void setConnecttime(final Timestamp connecttime) {
		this.connecttime = connecttime;
	}

	public void setUpdatetime(final Timestamp updatetime) {
		this.updatetime = updatetime;
	}

	public void setUpcounter1(final Integer upcounter1) {
		this.upcounter1 = upcounter1;
	}

	public void setUpcounter2(final Integer upcounter2) {
		this.upcounter2 = upcounter2;
	}

	public void setLatency(final Integer latency) {
		this.latency = latency;
	}

	public void setMute(final Boolean mute) {
		this.mute = mute;
	}

	public void setStreamtype(final Integer streamtype) {
		this.streamtype = streamtype;
	}

}
