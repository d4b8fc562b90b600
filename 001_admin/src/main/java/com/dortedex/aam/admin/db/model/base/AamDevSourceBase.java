/*
 * Holds a device source record with thirteen fields: id, uuid, devid, enable, gainoffset, name,
 * propid, type, audioprofileid, inputtype, inputgain, micpower and category. The class only stores
 * values: getters return fields as they are and setters assign them with no range or null checks.
 * All fields are boxed, so any may be null, and the two Boolean flags need a null check before
 * unboxing. toString prints every field through its getter.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

public class AamDevSourceBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected UUID uuid;
	protected Integer devid;
	protected Boolean enable;
	/**
	 * gainoffset and inputgain are separate Integer fields; nothing here relates one to the other
	 * or limits their range.
	 */
	protected Integer gainoffset;
	protected String name;
	protected Integer propid;
	protected Integer type;
	/**
	 * audioprofileid is a plain Integer; no reference to an audio profile object is held or
	 * checked here.
	 */
	protected Integer audioprofileid;
	protected Integer inputtype;
	protected Integer inputgain;
	protected Boolean micpower;
	protected Integer category;

	public Integer getId() {
		return id;
	}

	public UUID getUuid() {
		return uuid;
	}

	public Integer getDevid() {
		return devid;
	}

	public Boolean getEnable() {
		return enable;
	}

	public Integer getGainoffset() {
		return gainoffset;
	}

	public String getName() {
		return name;
	}

	public Integer getPropid() {
		return propid;
	}

	public Integer getType() {
		return type;
	}

	public Integer getAudioprofileid() {
		return audioprofileid;
	}

	public Integer getInputtype() {
		return inputtype;
	}

	public Integer getInputgain() {
		return inputgain;
	}

	public Boolean getMicpower() {
		return micpower;
	}

	public Integer getCategory() {
		return category;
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

	public void setEnable(final Boolean enable) {
		this.enable = enable;
	}

	public void setGainoffset(final Integer gainoffset) {
		this.gainoffset = gainoffset;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPropid(final Integer propid) {
		this.propid = propid;
	}

	public void setType(final Integer type) {
		this.type = type;
	}

	public void setAudioprofileid(final Integer audioprofileid) {
		this.audioprofileid = audioprofileid;
	}

	public void setInputtype(final Integer inputtype) {
		this.inputtype = inputtype;
	}

	public void setInputgain(final Integer inputgain) {
		this.inputgain = inputgain;
	}

	public void setMicpower(final Boolean micpower) {
		this.micpower = micpower;
	}

	public void setCategory(final Integer category) {
		this.category = category;
	}

	/**
	 * Every field appears in declaration order, and null values print as null.
	 */
	@Override
	public String toString() {
		return "AamDevSourceBase(id=" + this.getId() + ", uuid=" + this.getUuid() + ", devid=" + this.getDevid() + ", enable=" + this.getEnable() + ", gainoffset=" + this.getGainoffset() + ", name=" + this.getName() + ", propid=" + this.getPropid() + ", type=" + this.getType() + ", audioprofileid=" + this.getAudioprofileid() + ", inputtype=" + this.getInputtype() + ", inputgain=" + this.getInputgain() + ", micpower=" + this.getMicpower() + ", category=" + this.getCategory() + ")";
	}
}
