/*
 * Holds one RTP source record with a generated id, a port, a dropout time, a multicast group with
 * its on/off flag, and an origin address and port with its on/off flag. The plain getters and
 * setters keep values exactly as passed, and toString prints all eight fields through the getters.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamRtpSourceBase {

	/**
	 * The id is marked IdType.IDENTITY, as in the other generated-id base classes here.
	 */
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer port;
	protected Integer dropouttime;
	/**
	 * The multicast group is kept as a plain String; the class does not parse it.
	 */
	protected String mcastgroup;
	protected String originaddr;
	protected Integer originport;
	/**
	 * Both flags are Boolean objects, so each one can be true, false or null, and a caller
	 * unboxing them must handle null.
	 */
	protected Boolean usemcastgroup;
	protected Boolean checkorigin;

	public Integer getId() {
		return id;
	}

	public Integer getPort() {
		return port;
	}

	public Integer getDropouttime() {
		return dropouttime;
	}

	public String getMcastgroup() {
		return mcastgroup;
	}

	public String getOriginaddr() {
		return originaddr;
	}

	public Integer getOriginport() {
		return originport;
	}

	public Boolean getUsemcastgroup() {
		return usemcastgroup;
	}

	public Boolean getCheckorigin() {
		return checkorigin;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setPort(final Integer port) {
		this.port = port;
	}

	public void setDropouttime(final Integer dropouttime) {
		this.dropouttime = dropouttime;
	}

	public void setMcastgroup(final String mcastgroup) {
		this.mcastgroup = mcastgroup;
	}

	public void setOriginaddr(final String originaddr) {
		this.originaddr = originaddr;
	}

	public void setOriginport(final Integer originport) {
		this.originport = originport;
	}

	public void setUsemcastgroup(final Boolean usemcastgroup) {
		this.usemcastgroup = usemcastgroup;
	}

	public void setCheckorigin(final Boolean checkorigin) {
		this.checkorigin = checkorigin;
	}

	@Override
	public String toString() {
		// Fields are read through the getters, so overrides in a subclass affect the output, and
		// nulls print as "null".
		return "AamRtpSourceBase(id=" + this.getId() + ", port=" + this.getPort() + ", dropouttime=" + this.getDropouttime() + ", mcastgroup=" + this.getMcastgroup() + ", originaddr=" + this.getOriginaddr() + ", originport=" + this.getOriginport() + ", usemcastgroup=" + this.getUsemcastgroup() + ", checkorigin=" + this.getCheckorigin() + ")";
	}
}
