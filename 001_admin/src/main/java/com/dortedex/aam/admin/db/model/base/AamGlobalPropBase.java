/*
 * Holds one record with an identity key, a UUID, firstweekday, and the wsaccess, wshost and wsport
 * settings. Each has a getter and setter that store the value as given.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.util.UUID;

public class AamGlobalPropBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected UUID uuid;
	protected Integer firstweekday;
	/**
	 * wsaccess and wsport are Integers and wshost is a String; none is range-checked or validated
	 * here, and each can be null.
	 */
	protected Integer wsaccess;
	protected String wshost;
	protected Integer wsport;

	public Integer getId() {
		return id;
	}

	public UUID getUuid() {
		return uuid;
	}

	/**
	 * firstweekday is a raw Integer; no day numbering is enforced here.
	 */
	public Integer getFirstweekday() {
		return firstweekday;
	}

	public Integer getWsaccess() {
		return wsaccess;
	}

	public String getWshost() {
		return wshost;
	}

	public Integer getWsport() {
		return wsport;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setUuid(final UUID uuid) {
		this.uuid = uuid;
	}

	public void setFirstweekday(final Integer firstweekday) {
		this.firstweekday = firstweekday;
	}

	public void setWsaccess(final Integer wsaccess) {
		this.wsaccess = wsaccess;
	}

	public void setWshost(final String wshost) {
		this.wshost = wshost;
	}

	public void setWsport(final Integer wsport) {
		this.wsport = wsport;
	}

	/**
	 * Lists all six fields through the getters.
	 */
	@Override
	public String toString() {
		return "AamGlobalPropBase(id=" + this.getId() + ", uuid=" + this.getUuid() + ", firstweekday=" + this.getFirstweekday() + ", wsaccess=" + this.getWsaccess() + ", wshost=" + this.getWshost() + ", wsport=" + this.getWsport() + ")";
	}
}
