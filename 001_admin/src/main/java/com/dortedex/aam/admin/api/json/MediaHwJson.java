/*
 * Describes one media hardware item by id and name, along with its node's id and name. Each setter
 * adds its field to dirtyFields before storing the value. isDirtyField then reports which fields
 * were assigned, so a partial body can be told from one with explicit nulls.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

import lombok.Getter;
import lombok.experimental.FieldNameConstants;

@Getter
@FieldNameConstants(asEnum = true)
public class MediaHwJson {
	/**
	 * Because FieldNameConstants excludes dirtyFields, the Fields enum holds exactly these four
	 * names.
	 */
	private Integer id;
	private Integer nodeId;
	private String name;
	private String nodeName;

	// fields that have been assigned through their setters
	@JsonIgnore
	@FieldNameConstants.Exclude
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setId(Integer id) {
		dirtyFields.add(Fields.id);
		this.id = id;
	}

	public void setNodeId(Integer nodeId) {
		dirtyFields.add(Fields.nodeId);
		this.nodeId = nodeId;
	}

	public void setName(String name) {
		dirtyFields.add(Fields.name);
		this.name = name;
	}

	public void setNodeName(String nodeName) {
		dirtyFields.add(Fields.nodeName);
		this.nodeName = nodeName;
	}
}
