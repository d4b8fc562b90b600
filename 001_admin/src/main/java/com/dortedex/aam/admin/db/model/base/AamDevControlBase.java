/*
 * Holds one control entry tied to a device through devid, with its own controlid, name, type,
 * enable flag and objectid. Fields are protected and boxed and are exchanged only through
 * unchecked getters and setters, so enable may be null as well as true or false.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamDevControlBase {

	/**
	 * Key field, marked with the IDENTITY id type; controlid is a separate plain value.
	 */
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer controlid;
	protected Integer devid;
	protected String name;
	protected Integer type;
	protected Boolean enable;
	protected Integer objectid;

	public Integer getId() {
		return id;
	}

	public Integer getControlid() {
		return controlid;
	}

	public Integer getDevid() {
		return devid;
	}

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	public Boolean getEnable() {
		return enable;
	}

	public Integer getObjectid() {
		return objectid;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setControlid(final Integer controlid) {
		this.controlid = controlid;
	}

	public void setDevid(final Integer devid) {
		this.devid = devid;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setType(final Integer type) {
		this.type = type;
	}

	public void setEnable(final Boolean enable) {
		this.enable = enable;
	}

	public void setObjectid(final Integer objectid) {
		this.objectid = objectid;
	}

	/**
	 * Prints all seven fields through the getters in declaration order.
	 */
	@Override
	public String toString() {
		return "AamDevControlBase(id=" + this.getId() + ", controlid=" + this.getControlid() + ", devid=" + this.getDevid() + ", name=" + this.getName() + ", type=" + this.getType() + ", enable=" + this.getEnable() + ", objectid=" + this.getObjectid() + ")";
	}
}
