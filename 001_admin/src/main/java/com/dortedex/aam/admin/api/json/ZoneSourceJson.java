/*
 * Zone-source data object that records which properties have been assigned. Each setter adds its
 * constant to a tracking set before storing the value. A caller can then use isDirtyField to tell
 * a property that was never set from one explicitly set to null or its default.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import java.util.EnumSet;

import lombok.Getter;

@Getter
public class ZoneSourceJson {
	Integer id;
	int sourceId;
	ZoneSourcePriorityGroup priorityGroup;
	NetspkEAamDefaultBool enabled;
	NetspkEAamDefaultBool muted;
	Boolean queueable;
	SourceJson source;

	/**
	 * One constant per tracked property, used only as keys in the tracking set.
	 */
	public enum Fields{
		id, sourceId, priorityGroup, enabled, muted, queueable, source;
	}
	/**
	 * Excluded from JSON, and empty at construction, so a new instance reports no property as set.
	 */
	@JsonIgnore
	private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

	@JsonIgnore
	public boolean isDirtyField(Fields field){
		return this.dirtyFields.contains(field);
	}

	public void setId(final Integer id){
		this.dirtyFields.add(Fields.id);
		this.id = id;
	}
	public void setSourceId(final int sourceId){
		this.dirtyFields.add(Fields.sourceId);
		this.sourceId = sourceId;
	}
	public void setPriorityGroup(final ZoneSourcePriorityGroup priorityGroup){
		this.dirtyFields.add(Fields.priorityGroup);
		this.priorityGroup=priorityGroup;
	}
	public void setEnabled(final NetspkEAamDefaultBool enabled){
		this.dirtyFields.add(Fields.enabled);
		this.enabled=enabled;
	}
	public void setMuted(final NetspkEAamDefaultBool muted){

		// A call with null or with the current value still marks the property as set.
		this.dirtyFields.add(Fields.muted);
		this.muted=muted;
	}
	public void setQueueable(final Boolean queueable){
		this.dirtyFields.add(Fields.queueable);
		this.queueable=queueable;
	}
	public void setSource(final SourceJson source){
		this.dirtyFields.add(Fields.source);
		this.source = source;
	}
}
