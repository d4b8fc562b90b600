/*
 * Holds a colour record with an identity key, a name and an integer rgb value, each exposed by an
 * unchecked getter and setter.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamColourBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected String name;
	protected Integer rgb;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Integer getRgb() {
		return rgb;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setRgb(final Integer rgb) {
		this.rgb = rgb;
	}

	/**
	 * Builds its text through the getters, so a subclass that overrides them changes the output.
	 * Null fields print as null.
	 */
	@Override
	public String toString() {
		return "AamColourBase(id=" + this.getId() + ", name=" + this.getName() + ", rgb=" + this.getRgb() + ")";
	}
}
