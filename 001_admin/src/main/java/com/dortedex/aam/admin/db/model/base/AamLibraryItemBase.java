/*
 * Holds one item of a library, linked by libraryid, with a url flag, a path, a duration and
 * artist, title and album text. Each is set and read without checks.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamLibraryItemBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer libraryid;
	/**
	 * A primitive boolean, so it defaults to false and can never be null, unlike the boxed fields.
	 * Its getter is named isUrl.
	 */
	protected boolean url;
	protected String path;
	/**
	 * duration is a nullable Integer; no unit or range is enforced here.
	 */
	protected Integer duration;
	protected String artist;
	protected String title;
	protected String album;

	public Integer getId() {
		return id;
	}

	public Integer getLibraryid() {
		return libraryid;
	}

	public boolean isUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public Integer getDuration() {
		return duration;
	}

	public String getArtist() {
		return artist;
	}

	public String getTitle() {
		return title;
	}

	public String getAlbum() {
		return album;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setLibraryid(final Integer libraryid) {
		this.libraryid = libraryid;
	}

	public void setUrl(final boolean url) {
		this.url = url;
	}

	public void setPath(final String path) {
		this.path = path;
	}

	public void setDuration(final Integer duration) {
		this.duration = duration;
	}

	public void setArtist(final String artist) {
		this.artist = artist;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setAlbum(final String album) {
		this.album = album;
	}

}
