/*
 * Holds one row linking a colourid to an object, given by objectid and objecttype, together with a
 * type value. Every field is a nullable Integer that is set and read without checks.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamColourMapBase {

	/**
	 * Marked as the key with the IDENTITY id type. colourid and objectid are plain values and are
	 * not marked as keys.
	 */
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer colourid;
	protected Integer objectid;
	protected Integer objecttype;
	protected Integer type;

	public Integer getId() {
		return id;
	}

	public Integer getColourid() {
		return colourid;
	}

	public Integer getObjectid() {
		return objectid;
	}

	public Integer getObjecttype() {
		return objecttype;
	}

	public Integer getType() {
		return type;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setColourid(final Integer colourid) {
		this.colourid = colourid;
	}

	public void setObjectid(final Integer objectid) {
		this.objectid = objectid;
	}

	public void setObjecttype(final Integer objecttype) {
		this.objecttype = objecttype;
	}

	public void setType(final Integer type) {
		this.type = type;
	}

	/**
	 * Lists all five fields in declaration order via the getters, printing null for unset ones.
	 */
	@Override
	public String toString() {
		return "AamColourMapBase(id=" + this.getId() + ", colourid=" + this.getColourid() + ", objectid=" + this.getObjectid() + ", objecttype=" + this.getObjecttype() + ", type=" + this.getType() + ")";
	}
}
