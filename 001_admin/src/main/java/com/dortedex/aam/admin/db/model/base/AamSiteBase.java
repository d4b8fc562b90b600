/*
 * Holds one site record: a generated integer id, a UUID, a name, an integer type code and a
 * Boolean flag, with plain accessors and a toString that lists all five fields.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

public class AamSiteBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	/**
	 * The UUID is a second identifier next to the integer id; no code here generates it, so it
	 * stays null until setUuid is called.
	 */
	protected UUID uuid;
	protected String name;
	protected Integer type;
	/**
	 * The flag is a Boolean object, so it may be null as well as true or false.
	 */
	protected Boolean enable3rdapi;

	public Integer getId() {
		return id;
	}

	public UUID getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	public Boolean getEnable3rdapi() {
		return enable3rdapi;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setUuid(final UUID uuid) {
		this.uuid = uuid;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setType(final Integer type) {
		this.type = type;
	}

	public void setEnable3rdapi(final Boolean enable3rdapi) {
		this.enable3rdapi = enable3rdapi;
	}

	@Override
	public String toString() {
		return "AamSiteBase(id=" + this.getId() + ", uuid=" + this.getUuid() + ", name=" + this.getName() + ", type=" + this.getType() + ", enable3rdapi=" + this.getEnable3rdapi() + ")";
	}
}
