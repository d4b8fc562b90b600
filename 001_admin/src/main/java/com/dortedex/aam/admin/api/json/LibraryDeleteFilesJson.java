/*
 * Request body naming library paths to delete and a forced flag. Jackson binds through the
 * setters, and each setter adds its field to dirtyFields. After binding, isDirtyField tells which
 * keys the request actually carried. dirtyFields is left out of equals and hashCode, so two
 * requests with equal values compare equal however they were filled.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldNameConstants;

@NoArgsConstructor
@Getter
@EqualsAndHashCode
@FieldNameConstants(asEnum = true)
public class LibraryDeleteFilesJson {
	List<String> libPaths;
	boolean forced;
	// fields that have been assigned through their setters
	@JsonIgnore
	@EqualsAndHashCode.Exclude
	@FieldNameConstants.Exclude
	private EnumSet<LibraryDeleteFilesJson.Fields> dirtyFields = EnumSet.noneOf(LibraryDeleteFilesJson.Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		// forced is a primitive that defaults to false, so this check is the only way to tell an
		// omitted flag from an explicit false.
		return dirtyFields.contains(field);
	}

	public void setLibPaths(List<String> libPaths) {
		dirtyFields.add(Fields.libPaths);
		this.libPaths = libPaths;
	}

	public void setForced(boolean forced) {
		dirtyFields.add(Fields.forced);
		this.forced = forced;
	}
}
