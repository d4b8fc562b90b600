/*
 * Holds a device sink record: an identity key, a UUID, the owning devid, a name and outputgain.
 * Each is a nullable field behind a plain getter and setter.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

public class AamDevSinkBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected UUID uuid;
	protected Integer devid;
	protected String name;
	/**
	 * Stored as a whole Integer with no range check in the setter.
	 */
	protected Integer outputgain;

	public Integer getId() {
		return id;
	}

	public UUID getUuid() {
		return uuid;
	}

	public Integer getDevid() {
		return devid;
	}

	public String getName() {
		return name;
	}

	public Integer getOutputgain() {
		return outputgain;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setUuid(final UUID uuid) {
		this.uuid = uuid;
	}

	public void setDevid(final Integer devid) {
		this.devid = devid;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setOutputgain(final Integer outputgain) {
		this.outputgain = outputgain;
	}

	/**
	 * Builds text from all five fields via the getters, with null shown as null.
	 */
	@Override
	public String toString() {
		return "AamDevSinkBase(id=" + this.getId() + ", uuid=" + this.getUuid() + ", devid=" + this.getDevid() + ", name=" + this.getName() + ", outputgain=" + this.getOutputgain() + ")";
	}
}
