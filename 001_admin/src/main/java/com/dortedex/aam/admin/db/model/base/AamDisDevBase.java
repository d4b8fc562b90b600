/*
 * Holds a record with stringid, an identity key, description, fwversion, ipaddr, name and type,
 * each stored and returned by a plain getter and setter.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamDisDevBase {

	protected String stringid;
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected String description;
	protected String fwversion;
	/**
	 * ipaddr and fwversion are free Strings; the setters do no parsing or format check.
	 */
	protected String ipaddr;
	protected String name;
	protected Integer type;

	public String getStringid() {
		return stringid;
	}

	public Integer getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getFwversion() {
		return fwversion;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	public void setStringid(final String stringid) {
		this.stringid = stringid;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setFwversion(final String fwversion) {
		this.fwversion = fwversion;
	}

	public void setIpaddr(final String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setType(final Integer type) {
		this.type = type;
	}

	/**
	 * Starts with stringid because the fields are listed in declaration order.
	 */
	@Override
	public String toString() {
		return "AamDisDevBase(stringid=" + this.getStringid() + ", id=" + this.getId() + ", description=" + this.getDescription() + ", fwversion=" + this.getFwversion() + ", ipaddr=" + this.getIpaddr() + ", name=" + this.getName() + ", type=" + this.getType() + ")";
	}
}
