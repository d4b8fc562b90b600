/*
 * Holds a device record: an identity key, enable and leader flags, name, siteid, status, stringid,
 * a UUID, type and sipuserid. Each field has a plain getter and setter with no validation. Every
 * field is boxed, including the two Boolean flags, so callers must handle null rather than assume
 * false or zero. toString joins every field through its getter.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

public class AamDevBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Boolean enable;
	protected Boolean leader;
	protected String name;
	protected Integer siteid;
	protected Integer status;
	protected String stringid;
	protected UUID uuid;
	protected Integer type;
	protected Integer sipuserid;

	public Integer getId() {
		return id;
	}

	/**
	 * Returns the boxed flag as stored, so unboxing it in a condition throws NullPointerException
	 * when it was never set.
	 */
	public Boolean getEnable() {
		return enable;
	}

	public Boolean getLeader() {
		return leader;
	}

	public String getName() {
		return name;
	}

	public Integer getSiteid() {
		return siteid;
	}

	public Integer getStatus() {
		return status;
	}

	public String getStringid() {
		return stringid;
	}

	public UUID getUuid() {
		return uuid;
	}

	public Integer getType() {
		return type;
	}

	public Integer getSipuserid() {
		return sipuserid;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setEnable(final Boolean enable) {
		this.enable = enable;
	}

	public void setLeader(final Boolean leader) {
		this.leader = leader;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSiteid(final Integer siteid) {
		this.siteid = siteid;
	}

	public void setStatus(final Integer status) {
		this.status = status;
	}

	public void setStringid(final String stringid) {
		this.stringid = stringid;
	}

	public void setUuid(final UUID uuid) {
		this.uuid = uuid;
	}

	public void setType(final Integer type) {
		this.type = type;
	}

	public void setSipuserid(final Integer sipuserid) {
		this.sipuserid = sipuserid;
	}

	@Override
	public String toString() {
		return "AamDevBase(id=" + this.getId() + ", enable=" + this.getEnable() + ", leader=" + this.getLeader() + ", name=" + this.getName() + ", siteid=" + this.getSiteid() + ", status=" + this.getStatus() + ", stringid=" + this.getStringid() + ", uuid=" + this.getUuid() + ", type=" + this.getType() + ", sipuserid=" + this.getSipuserid() + ")";
	}
}
