/*
 * Selects a media hardware item by id alone. setId marks Fields.id in dirtyFields, so isDirtyField
 * shows whether an id was supplied, even when that id is null.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

import lombok.Getter;
import lombok.experimental.FieldNameConstants;

@Getter
@FieldNameConstants(asEnum = true)
public class MediaHwSelectionJson {
	private Integer id;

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
}
