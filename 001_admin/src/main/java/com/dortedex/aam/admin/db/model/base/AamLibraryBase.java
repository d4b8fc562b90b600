/*
 * Holds a library record with an identity key, siteid, name, category and rootpath, read and
 * written through plain getters and setters.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamLibraryBase {


	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer siteid;
	protected String name;
	protected Integer category;
	/**
	 * Unlike the other fields, rootpath is private, so subclasses must go through getRootpath and
	 * setRootpath to reach it.
	 */
	private String rootpath;


	public Integer getId() {
		return id;
	}

	public Integer getSiteid() {
		return siteid;
	}

	public String getName() {
		return name;
	}

	public Integer getCategory() {
		return category;
	}

	public String getRootpath() {
		return rootpath;
	}


	public void setId(final Integer id) {
		this.id = id;
	}

	public void setSiteid(final Integer siteid) {
		this.siteid = siteid;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setCategory(final Integer category) {
		this.category = category;
	}

	public void setRootpath(final String rootpath) {
		this.rootpath = rootpath;
	}

}
