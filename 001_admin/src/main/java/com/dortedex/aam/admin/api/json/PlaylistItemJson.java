/*
 * Describes one playlist entry: the id that links a playlist to a file, the file id, whether the
 * entry is a URL, and its path, duration, artist, title and album. Each setter adds its field to
 * dirtyFields before storing the value. isDirtyField then tells which fields a request actually
 * carried, so a partial body can be applied field by field. The setters do not enforce the
 * read-only marks in the Schema descriptions: every field, including the read-only ones, can be
 * set and is recorded as dirty.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

import lombok.Getter;
import lombok.experimental.FieldNameConstants;

@Getter
@FieldNameConstants(asEnum = true)
public class PlaylistItemJson {
	@Schema(example = "2", description = "Id of relation between playlist and file")
	private Integer id;
	/**
	 * A primitive boolean, so it reads false when absent, and only the dirty mark tells that apart
	 * from an explicit false.
	 */
	@Schema(example = "true", description = "Read only URL")
	private boolean url;
	@Schema(example = "/part1/part2", description = "Read only path")
	private String path;
	@Schema(example = "123.0", description = "Read only duration in seconds")
	private Double duration;
	@Schema(example = "artist1", description = "Read only artist")
	private String artist;
	@Schema(example = "title1", description = "Read only title")
	private String title;
	@Schema(example = "album1", description = "Read only album")
	private String album;
	/**
	 * Boxed like id, so it can be null; setFileId still marks it dirty when given null.
	 */
	@Schema(example = "1", description = "Id of file as stored in library")
	private Integer fileId;

	// fields that have been assigned through their setters
	@JsonIgnore
	@FieldNameConstants.Exclude
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	/**
	 * Answers true once the field's setter has run, whatever value it stored, and false for every
	 * field on a new instance.
	 */
	@JsonIgnore
	public boolean isDirtyField(Fields field) {
		return dirtyFields.contains(field);
	}

	public void setId(Integer id) {
		dirtyFields.add(Fields.id);
		this.id = id;
	}

	public void setUrl(boolean url) {
		dirtyFields.add(Fields.url);
		this.url = url;
	}

	public void setPath(String path) {
		dirtyFields.add(Fields.path);
		this.path = path;
	}

	public void setDuration(Double duration) {
		dirtyFields.add(Fields.duration);
		this.duration = duration;
	}

	public void setArtist(String artist) {
		dirtyFields.add(Fields.artist);
		this.artist = artist;
	}

	public void setTitle(String title) {
		dirtyFields.add(Fields.title);
		this.title = title;
	}

	public void setAlbum(String album) {
		dirtyFields.add(Fields.album);
		this.album = album;
	}

	public void setFileId(Integer fileId) {
		dirtyFields.add(Fields.fileId);
		this.fileId = fileId;
	}
}
