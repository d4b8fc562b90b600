/*
 * Holds one playlist entry linking playlistid to fileid, with a sequence value.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamPlaylistItemBase {

	/**
	 * Key field, marked with the IDENTITY id type.
	 */
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer playlistid;
	protected Integer fileid;
	/**
	 * sequence is stored as given; nothing here keeps it unique or ordered within a playlist, and
	 * it may be null.
	 */
	protected Integer sequence;

	public Integer getId() {
		return id;
	}

	public Integer getPlaylistid() {
		return playlistid;
	}

	public Integer getFileid() {
		return fileid;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setPlaylistid(final Integer playlistid) {
		this.playlistid = playlistid;
	}

	public void setFileid(final Integer fileid) {
		this.fileid = fileid;
	}

	public void setSequence(final Integer sequence) {
		this.sequence = sequence;
	}

}
