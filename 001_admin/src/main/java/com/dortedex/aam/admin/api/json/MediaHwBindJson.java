/*
 * Links a media hardware item to the node it sits on, by ids and display names. Every setter adds
 * its field to dirtyFields, so isDirtyField reports which of the four values were assigned, such
 * as by Jackson from a request. No equals is declared, so instances compare by identity. The
 * Schema annotations only shape the generated OpenAPI description.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;
import lombok.experimental.FieldNameConstants;

@Getter
@FieldNameConstants(asEnum = true)
public class MediaHwBindJson {
	/**
	 * The ids are boxed Integers, so an omitted id stays null rather than 0; isDirtyField still
	 * tells an omitted id from an explicit null.
	 */
	@Schema(example = "23", description = "Media hardware id")
	private Integer mediaHwId;
	@Schema(example = "1", description = "Node id on which the hardware is present")
	private Integer nodeId;
	@Schema(example = "Loudspeaker", description = "Media hardware name")
	private String mediaHwName;
	@Schema(example = "Main node", description = "Node name on which the hardware is present")
	private String nodeName;

	// fields that have been assigned through their setters
	@JsonIgnore
	@FieldNameConstants.Exclude
	private EnumSet<MediaHwBindJson.Fields> dirtyFields = EnumSet.noneOf(MediaHwBindJson.Fields.class);

	/**
	 * Answers true once the field's setter has run, even if it stored null.
	 */
	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setMediaHwId(Integer mediaHwId) {
		dirtyFields.add(Fields.mediaHwId);
		this.mediaHwId = mediaHwId;
	}

	public void setNodeId(Integer nodeId) {
		dirtyFields.add(Fields.nodeId);
		this.nodeId = nodeId;
	}

	public void setMediaHwName(String mediaHwName) {
		dirtyFields.add(Fields.mediaHwName);
		this.mediaHwName = mediaHwName;
	}

	public void setNodeName(String nodeName) {
		dirtyFields.add(Fields.nodeName);
		this.nodeName = nodeName;
	}
}
