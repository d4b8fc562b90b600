/*
 * Holds a playlist record with an identity key and repeat and shuffle flags.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamPlaylistBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	/**
	 * Both flags are primitive, so a new instance starts with each false and neither can be null.
	 */
	protected boolean repeat;
	protected boolean shuffle;

	public Integer getId() {
		return id;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public boolean isShuffle() {
		return shuffle;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setRepeat(final boolean repeat) {
		this.repeat = repeat;
	}

	public void setShuffle(final boolean shuffle) {
		this.shuffle = shuffle;
	}

}
