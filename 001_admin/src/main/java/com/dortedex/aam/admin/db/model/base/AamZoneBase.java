/*
 * Holds one zone record: a generated id, a UUID, the id of its site, a name and an integer type
 * code. There is no toString override, so printing an instance gives the default Object form and
 * not the field values.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

public class AamZoneBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected UUID uuid;
	/**
	 * Refers to a site only through its integer id, as in AamSiteBase.id, and not through an
	 * object reference.
	 */
	protected Integer siteid;
	protected String name;
	protected Integer type;

	public Integer getId() {
		return id;
	}

	public UUID getUuid() {
		return uuid;
	}

	public Integer getSiteid() {
		return siteid;
	}

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setUuid(final UUID uuid) {
		this.uuid = uuid;
	}

	public void setSiteid(final Integer siteid) {
		this.siteid = siteid;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setType(final Integer type) {
		this.type = type;
	}
}
