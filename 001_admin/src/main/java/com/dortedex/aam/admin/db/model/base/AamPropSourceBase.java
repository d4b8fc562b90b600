/*
 * Persistence base class for a row linking a property (propid) to a source (sourceid) with
 * per-link settings: priority, enable and mute as integers, a queue flag and a gain offset. Like
 * AamPropCategoryBase it has an identity key id and a UUID and keeps its fields protected for
 * subclasses.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

public class AamPropSourceBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected UUID uuid;
	protected Integer propid;
	protected Integer sourceid;
	protected Integer priority;
	/**
	 * enable and mute are Integer rather than Boolean, so they carry whatever integer codes
	 * callers store and may be null.
	 */
	protected Integer enable;
	protected Integer mute;
	/**
	 * Unlike enable and mute, queue is a Boolean.
	 */
	protected Boolean queue;
	/**
	 * An integer offset with no unit given here; null when unset.
	 */
	protected Integer gainoffset;

	public Integer getId() {
		return id;
	}

	public UUID getUuid() {
		return uuid;
	}

	public Integer getPropid() {
		return propid;
	}

	public Integer getSourceid() {
		return sourceid;
	}

	public Integer getPriority() {
		return priority;
	}

	public Integer getEnable() {
		return enable;
	}

	public Integer getMute() {
		return mute;
	}

	public Boolean getQueue() {
		return queue;
	}

	public Integer getGainoffset() {
		return gainoffset;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setUuid(final UUID uuid) {
		this.uuid = uuid;
	}

	public void setPropid(final Integer propid) {
		this.propid = propid;
	}

	public void setSourceid(final Integer sourceid) {
		this.sourceid = sourceid;
	}

	public void setPriority(final Integer priority) {
		this.priority = priority;
	}

	public void setEnable(final Integer enable) {
		this.enable = enable;
	}

	public void setMute(final Integer mute) {
		this.mute = mute;
	}

	public void setQueue(final Boolean queue) {
		this.queue = queue;
	}

	public void setGainoffset(final Integer gainoffset) {
		this.gainoffset = gainoffset;
	}
}
