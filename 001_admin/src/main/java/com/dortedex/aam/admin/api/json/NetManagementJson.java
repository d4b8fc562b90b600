/*
 * Holds the speaker port setting. setSpeakerPort marks its field in dirtyFields, so isDirtyField
 * shows whether the port was sent.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

import lombok.Getter;
import lombok.experimental.FieldNameConstants;

@Getter
@FieldNameConstants(asEnum = true)
public class NetManagementJson {
	/**
	 * A primitive int, so it reads as 0 until set; the dirty mark is what shows it was given.
	 */
	int speakerPort;

	// fields that have been assigned through their setters
	@JsonIgnore
	@FieldNameConstants.Exclude
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setSpeakerPort(int speakerPort) {
		dirtyFields.add(Fields.speakerPort);
		this.speakerPort = speakerPort;
	}
}
