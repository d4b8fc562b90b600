/*
 * Holds a record of six nullable Integer values and one String name, keyed by an identity id, for
 * the nnmapper library to fill and read through unchecked getters and setters.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class CctGroupsBase {
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	/**
	 * Both flag fields are Integer, not Boolean, so any integer or null is accepted. Unboxing a
	 * null one to int throws a NullPointerException.
	 */
	protected Integer flagsProfileTime;
	protected Integer flagsStoreMsg;
	protected Integer groupid;
	/**
	 * No range is enforced, so a zero, negative or null count is stored as given.
	 */
	protected Integer maxmessages;
	protected String name;
	protected Integer propertiesid;
	public void setId(Integer value)
	{
		this.id = value;
	}
	public Integer getId()
	{
		return this.id;
	}
	public void setFlagsProfileTime(Integer value)
	{
		this.flagsProfileTime = value;
	}
	public Integer getFlagsProfileTime()
	{
		return this.flagsProfileTime;
	}
	public void setFlagsStoreMsg(Integer value)
	{
		this.flagsStoreMsg = value;
	}
	public Integer getFlagsStoreMsg()
	{
		return this.flagsStoreMsg;
	}
	public void setGroupid(Integer value)
	{
		this.groupid = value;
	}
	public Integer getGroupid()
	{
		return this.groupid;
	}
	public void setMaxmessages(Integer value)
	{
		this.maxmessages = value;
	}
	public Integer getMaxmessages()
	{
		return this.maxmessages;
	}
	public void setName(String value)
	{
		this.name = value;
	}
	public String getName()
	{
		return this.name;
	}
	public void setPropertiesid(Integer value)
	{
		this.propertiesid = value;
	}
	public Integer getPropertiesid()
	{
		return this.propertiesid;
	}
}
