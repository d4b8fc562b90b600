/*
 * Holds a record of three nullable Integer values (an identity key, a zone id and a child id),
 * read and written only through plain getters and setters that check nothing.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamZoneBindBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer zoneid;
	protected Integer childid;

	public Integer getId() {
		return id;
	}

	public Integer getZoneid() {
		return zoneid;
	}

	public Integer getChildid() {
		return childid;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setZoneid(final Integer zoneid) {
		this.zoneid = zoneid;
	}

	public void setChildid(final Integer childid) {
		this.childid = childid;
	}
}
