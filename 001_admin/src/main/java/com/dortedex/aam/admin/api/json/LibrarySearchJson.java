/*
 * Request body for a library search: a starting path, a pattern, a case flag and a depth limit.
 * Each setter records its field in dirtyFields before storing the value. isDirtyField then
 * separates keys the client sent from values left at their defaults. Equality ignores dirtyFields
 * and compares only the four values.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldNameConstants;

@NoArgsConstructor
@Getter
@EqualsAndHashCode
@FieldNameConstants(asEnum = true)
public class LibrarySearchJson {
	String libraryPath;
	String pattern;
	boolean ignoreCase;
	/**
	 * Unset, this reads as 0, the same as a client sending 0; only isDirtyField(Fields.maxDepth)
	 * tells the two apart.
	 */
	int maxDepth;
	// fields that have been assigned through their setters
	@JsonIgnore
	@EqualsAndHashCode.Exclude
	@FieldNameConstants.Exclude
	private EnumSet<LibrarySearchJson.Fields> dirtyFields = EnumSet.noneOf(LibrarySearchJson.Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setLibraryPath(String libraryPath) {
		dirtyFields.add(Fields.libraryPath);
		this.libraryPath = libraryPath;
	}

	public void setPattern(String pattern) {
		dirtyFields.add(Fields.pattern);
		this.pattern = pattern;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		dirtyFields.add(Fields.ignoreCase);
		this.ignoreCase = ignoreCase;
	}

	public void setMaxDepth(int maxDepth) {
		dirtyFields.add(Fields.maxDepth);
		this.maxDepth = maxDepth;
	}
}
