/*
 * Holds one record of eight nullable Integer values (an identity key, five audio property values,
 * a payload type and a source id) for the nnmapper library to fill and read. Each getter returns
 * its field as is, and each setter stores its argument with no check or conversion. Every field is
 * protected, so subclasses can bypass the accessors. With no equals or hashCode, two instances
 * with equal values compare equal only when they are the same object.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamRtpSourcePtBase {
	/**
	 * The mapper's Id annotation with IdType.IDENTITY marks this field as the key. Like every
	 * field here, it stays null until something sets it.
	 */
	@Id(type = IdType.IDENTITY)
	protected Integer id;
	protected Integer audiopropBitrate;
	protected Integer audiopropChannellayout;
	protected Integer audiopropCodec;
	protected Integer audiopropSampleformat;
	protected Integer audiopropSamplerate;
	protected Integer payloadtype;
	protected Integer sourceid;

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

	public Integer getPayloadtype() {
		return payloadtype;
	}

	public Integer getSourceid() {
		return sourceid;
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

	public void setPayloadtype(final Integer payloadtype) {
		this.payloadtype = payloadtype;
	}

	public void setSourceid(final Integer sourceid) {
		this.sourceid = sourceid;
	}

	@Override
	public String toString() {
		// Builds the text from the getters rather than the fields, so a subclass that overrides a
		// getter changes this output. Null values print as the word null, for example id=null.
		return "AamRtpSourcePtBase(id=" + this.getId() + ", audiopropBitrate=" + this.getAudiopropBitrate() + ", audiopropChannellayout=" + this.getAudiopropChannellayout() + ", audiopropCodec=" + this.getAudiopropCodec() + ", audiopropSampleformat=" + this.getAudiopropSampleformat() + ", audiopropSamplerate=" + this.getAudiopropSamplerate() + ", payloadtype=" + this.getPayloadtype() + ", sourceid=" + this.getSourceid() + ")";
	}
}
