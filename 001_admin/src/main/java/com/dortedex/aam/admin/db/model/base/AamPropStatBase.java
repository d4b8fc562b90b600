/*
 * Holds one record of volume settings keyed by a property id: a parent id, an overall mute and,
 * for each of the five category groups cg0 to cg4, an offset, a default, a minimum, a maximum and
 * a mute value. Every value is a nullable Integer and is stored exactly as set, with no range or
 * ordering checks. The five-values-per-category layout matches the per-category columns of
 * ZoneVolumeDao.ZoneVolumesRaw.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class AamPropStatBase {

	/**
	 * The key is marked IdType.PASSED, unlike the IdType.IDENTITY ids of the sibling base classes,
	 * so the caller supplies the value through setPropid.
	 */
	@Id(type = IdType.PASSED)
	protected Integer propid;
	/**
	 * Holds the id of another record as a plain Integer and not as an object reference, so nothing
	 * here checks that the parent exists.
	 */
	protected Integer parentid;
	/**
	 * This is the overall mute of the record, separate from the per-category mute fields cg0Mute
	 * to cg4Mute.
	 */
	protected Integer mute;
	/**
	 * The group for category 0 starts here; cg1 to cg4 repeat the same five fields in the same
	 * order (Offset, Default, Min, Max, Mute), so a change to one group usually needs the same
	 * change in the other four.
	 */
	protected Integer cg0Offset;
	protected Integer cg0Default;
	/**
	 * Min and Max are not compared anywhere in this class, so a record may hold cg0Min greater
	 * than cg0Max.
	 */
	protected Integer cg0Min;
	protected Integer cg0Max;
	protected Integer cg0Mute;
	protected Integer cg1Offset;
	protected Integer cg1Default;
	protected Integer cg1Min;
	protected Integer cg1Max;
	protected Integer cg1Mute;
	protected Integer cg2Offset;
	protected Integer cg2Default;
	protected Integer cg2Min;
	protected Integer cg2Max;
	protected Integer cg2Mute;
	protected Integer cg3Offset;
	protected Integer cg3Default;
	protected Integer cg3Min;
	protected Integer cg3Max;
	protected Integer cg3Mute;
	protected Integer cg4Offset;
	protected Integer cg4Default;
	protected Integer cg4Min;
	protected Integer cg4Max;
	protected Integer cg4Mute;

	public Integer getPropid() {
		return propid;
	}

	public Integer getParentid() {
		return parentid;
	}

	public Integer getMute() {
		return mute;
	}

	public Integer getCg0Offset() {
		return cg0Offset;
	}

	public Integer getCg0Default() {
		return cg0Default;
	}

	public Integer getCg0Min() {
		return cg0Min;
	}

	public Integer getCg0Max() {
		return cg0Max;
	}

	public Integer getCg0Mute() {
		return cg0Mute;
	}

	public Integer getCg1Offset() {
		return cg1Offset;
	}

	public Integer getCg1Default() {
		return cg1Default;
	}

	public Integer getCg1Min() {
		return cg1Min;
	}

	public Integer getCg1Max() {
		return cg1Max;
	}

	public Integer getCg1Mute() {
		return cg1Mute;
	}

	public Integer getCg2Offset() {
		return cg2Offset;
	}

	public Integer getCg2Default() {
		return cg2Default;
	}

	public Integer getCg2Min() {
		return cg2Min;
	}

	public Integer getCg2Max() {
		return cg2Max;
	}

	public Integer getCg2Mute() {
		return cg2Mute;
	}

	public Integer getCg3Offset() {
		return cg3Offset;
	}

	public Integer getCg3Default() {
		return cg3Default;
	}

	public Integer getCg3Min() {
		return cg3Min;
	}

	public Integer getCg3Max() {
		return cg3Max;
	}

	public Integer getCg3Mute() {
		return cg3Mute;
	}

	public Integer getCg4Offset() {
		return cg4Offset;
	}

	public Integer getCg4Default() {
		return cg4Default;
	}

	public Integer getCg4Min() {
		return cg4Min;
	}

	public Integer getCg4Max() {
		return cg4Max;
	}

	public Integer getCg4Mute() {
		return cg4Mute;
	}

	/**
	 * All setters assign the argument as given, null included, so a field can always be reset to
	 * null.
	 */
	public void setPropid(final Integer propid) {
		this.propid = propid;
	}

	public void setParentid(final Integer parentid) {
		this.parentid = parentid;
	}

	public void setMute(final Integer mute) {
		this.mute = mute;
	}

	public void setCg0Offset(final Integer cg0Offset) {
		this.cg0Offset = cg0Offset;
	}

	public void setCg0Default(final Integer cg0Default) {
		this.cg0Default = cg0Default;
	}

	public void setCg0Min(final Integer cg0Min) {
		this.cg0Min = cg0Min;
	}

	public void setCg0Max(final Integer cg0Max) {
		this.cg0Max = cg0Max;
	}

	public void setCg0Mute(final Integer cg0Mute) {
		this.cg0Mute = cg0Mute;
	}

	public void setCg1Offset(final Integer cg1Offset) {
		this.cg1Offset = cg1Offset;
	}

	public void setCg1Default(final Integer cg1Default) {
		this.cg1Default = cg1Default;
	}

	public void setCg1Min(final Integer cg1Min) {
		this.cg1Min = cg1Min;
	}

	public void setCg1Max(final Integer cg1Max) {
		this.cg1Max = cg1Max;
	}

	public void setCg1Mute(final Integer cg1Mute) {
		this.cg1Mute = cg1Mute;
	}

	public void setCg2Offset(final Integer cg2Offset) {
		this.cg2Offset = cg2Offset;
	}

	public void setCg2Default(final Integer cg2Default) {
		this.cg2Default = cg2Default;
	}

	public void setCg2Min(final Integer cg2Min) {
		this.cg2Min = cg2Min;
	}

	public void setCg2Max(final Integer cg2Max) {
		this.cg2Max = cg2Max;
	}

	public void setCg2Mute(final Integer cg2Mute) {
		this.cg2Mute = cg2Mute;
	}

	public void setCg3Offset(final Integer cg3Offset) {
		this.cg3Offset = cg3Offset;
	}

	public void setCg3Default(final Integer cg3Default) {
		this.cg3Default = cg3Default;
	}

	public void setCg3Min(final Integer cg3Min) {
		this.cg3Min = cg3Min;
	}

	public void setCg3Max(final Integer cg3Max) {
		this.cg3Max = cg3Max;
	}

	public void setCg3Mute(final Integer cg3Mute) {
		this.cg3Mute = cg3Mute;
	}

	public void setCg4Offset(final Integer cg4Offset) {
		this.cg4Offset = cg4Offset;
	}

	public void setCg4Default(final Integer cg4Default) {
		this.cg4Default = cg4Default;
	}

	public void setCg4Min(final Integer cg4Min) {
		this.cg4Min = cg4Min;
	}

	public void setCg4Max(final Integer cg4Max) {
		this.cg4Max = cg4Max;
	}

	public void setCg4Mute(final Integer cg4Mute) {
		this.cg4Mute = cg4Mute;
	}

	/**
	 * Values are read through the getters rather than the fields, so a subclass that overrides a
	 * getter changes what is printed; null fields appear as the text "null" through string
	 * concatenation.
	 */
	@Override
	public String toString() {
		return "AamPropStatBase(propid=" + this.getPropid() + ", parentid=" + this.getParentid() + ", mute=" + this.getMute() + ", cg0Offset=" + this.getCg0Offset() + ", cg0Default=" + this.getCg0Default() + ", cg0Min=" + this.getCg0Min() + ", cg0Max=" + this.getCg0Max() + ", cg0Mute=" + this.getCg0Mute() + ", cg1Offset=" + this.getCg1Offset() + ", cg1Default=" + this.getCg1Default() + ", cg1Min=" + this.getCg1Min() + ", cg1Max=" + this.getCg1Max() + ", cg1Mute=" + this.getCg1Mute() + ", cg2Offset=" + this.getCg2Offset() + ", cg2Default=" + this.getCg2Default() + ", cg2Min=" + this.getCg2Min() + ", cg2Max=" + this.getCg2Max() + ", cg2Mute=" + this.getCg2Mute() + ", cg3Offset=" + this.getCg3Offset() + ", cg3Default=" + this.getCg3Default() + ", cg3Min=" + this.getCg3Min() + ", cg3Max=" + this.getCg3Max() + ", cg3Mute=" + this.getCg3Mute() + ", cg4Offset=" + this.getCg4Offset() + ", cg4Default=" + this.getCg4Default() + ", cg4Min=" + this.getCg4Min() + ", cg4Max=" + this.getCg4Max() + ", cg4Mute=" + this.getCg4Mute() + ")";
	}
}
