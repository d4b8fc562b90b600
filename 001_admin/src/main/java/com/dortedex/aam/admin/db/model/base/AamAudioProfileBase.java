/*
 * Holds one audio profile record as a mutable bean: an identity key, five integer audioprop
 * values, a name and a site id, each read and written through a plain getter and setter with no
 * checks. All fields are boxed, so any of them can be null when a value was never set. The fields
 * are protected, so subclasses can reach them directly as well as through the accessors.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamAudioProfileBase {

	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer audiopropBitrate;
	protected Integer audiopropChannellayout;
	protected Integer audiopropCodec;
	protected Integer audiopropSampleformat;
	protected Integer audiopropSamplerate;
	protected String name;
	protected Integer siteid;

	public Integer getId() {
		return id;
	}

	public Integer getAudiopropBitrate() {
		return audiopropBitrate;
	}

	public Integer getAudiopropChannellayout() {
		return audiopropChannellayout;
	}

	public Integer getAudiopropCodec() {
		return audiopropCodec;
	}

	public Integer getAudiopropSampleformat() {
		return audiopropSampleformat;
	}

	public Integer getAudiopropSamplerate() {
		return audiopropSamplerate;
	}

	public String getName() {
		return name;
	}

	public Integer getSiteid() {
		return siteid;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setAudiopropBitrate(final Integer audiopropBitrate) {
		this.audiopropBitrate = audiopropBitrate;
	}

	public void setAudiopropChannellayout(final Integer audiopropChannellayout) {
		this.audiopropChannellayout = audiopropChannellayout;
	}

	public void setAudiopropCodec(final Integer audiopropCodec) {
		this.audiopropCodec = audiopropCodec;
	}

	public void setAudiopropSampleformat(final Integer audiopropSampleformat) {
		this.audiopropSampleformat = audiopropSampleformat;
	}

	public void setAudiopropSamplerate(final Integer audiopropSamplerate) {
		this.audiopropSamplerate = audiopropSamplerate;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSiteid(final Integer siteid) {
		this.siteid = siteid;
	}

}
