/*
 * Persistence base class for a row linking a property (propid) to a category code, keyed by an
 * identity id and also carrying a UUID; subclasses inherit the protected fields.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

public class AamPropCategoryBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected UUID uuid;
	protected Integer propid;
	/**
	 * Held as a raw Integer code, not an enum type.
	 */
	protected Integer category;

	public Integer getId() {
		return id;
	}

	public UUID getUuid() {
		return uuid;
	}

	public Integer getPropid() {
		return propid;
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

	public void setPropid(final Integer propid) {
		this.propid = propid;
	}

	public void setCategory(final Integer category) {
		this.category = category;
	}
}
