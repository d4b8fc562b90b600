/*
 * Describes a network stream to play: its URL, buffer length, quality and a played flag. Each
 * setter records its field in dirtyFields, and isDirtyField reports which values were assigned.
 * That lets a partial update change only the keys that were sent.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.MediaEQuality;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;
import lombok.experimental.FieldNameConstants;

@Getter
@FieldNameConstants(asEnum = true)
public class NetSourceJson {
	@Schema(example = "http://host.com/stream", description = "URL of stream to play")
	private String url;
	/**
	 * Boxed, so it can stay null when not given; a primitive int would read as 0 instead.
	 */
	@Schema(description = "Buffer size in seconds. It also means how much the stream is late [s]")
	private Integer buffer;
	@Schema(description = "Quality of stream")
	private MediaEQuality quality;
	/**
	 * A primitive boolean that defaults to false; isDirtyField(Fields.played) tells an omitted
	 * value from an explicit false.
	 */
	@Schema(description = "True when such stream has already played")
	private boolean played;

	// fields that have been assigned through their setters
	@JsonIgnore
	@FieldNameConstants.Exclude
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setUrl(String url) {
		dirtyFields.add(Fields.url);
		this.url = url;
	}

	public void setBuffer(Integer buffer) {
		dirtyFields.add(Fields.buffer);
		this.buffer = buffer;
	}

	public void setQuality(MediaEQuality quality) {
		dirtyFields.add(Fields.quality);
		this.quality = quality;
	}

	public void setPlayed(boolean played) {
		dirtyFields.add(Fields.played);
		this.played = played;
	}
}
