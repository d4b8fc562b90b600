/*
 * Carries a zone between JSON and Java while recording which properties a caller actually set.
 * Every setter adds its Fields constant to dirtyFields before storing the value, so a property set
 * to null on purpose can be told apart from one never touched, and isDirtyField answers that per
 * property. Related zones appear twice, as id sets and as ZoneShortJson lists, and devices,
 * childZonesDevicesRec and sinkPaths are left out of written JSON when null.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * Equality and hash code cover every data field but not dirtyFields, so two zones holding the same
 * values are equal even if different setters were called on them.
 */
@Getter
@EqualsAndHashCode
public class ZoneJson {
    /**
     * The fields are package-private, so Jackson with default visibility fills them through the
     * setters below rather than directly, which is what lets the dirty set see each property
     * present in incoming JSON.
     */
    Integer id;
    String name;
    NetspkEAamZoneType type;
    NetspkEAamDefaultBool enabled;
    NetspkEAamDefaultBool muted;
    Set<Integer> sinkIds;
    /**
     * Omitted from output when null, whereas fields without this annotation are written out as
     * null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    List<DeviceJson> devices;
    Integer parentZoneId;
    Set<Integer> childZoneIds;
    Set<Integer> contentZoneIds;
    ZoneShortJson parentZone;
    List<ZoneShortJson> childZones;
    List<ZoneShortJson> contentZones;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    List<DeviceJson> childZonesDevicesRec;
    NetspkEAamDefaultBool hasMulticast;
    Set<Integer> physicalZoneIds;
    List<ZoneShortJson> physicalZones;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    Set<SinkPathJson> sinkPaths;

    // Tracks which fields have been set through the setters
    @JsonIgnore
    @EqualsAndHashCode.Exclude
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    /**
     * Returns true once the matching setter has run, whatever value it was given, and the flag can
     * never be cleared. For example, after reading {"name": null}, isDirtyField(name) is true
     * while isDirtyField(type) stays false.
     */
    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return this.dirtyFields.contains(field);
    }

    /**
     * Marks the field even when the new value is null or equal to the old one; only the call
     * matters, not the value.
     */
    public void setId(Integer id) {
        this.dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(String name) {
        this.dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setType(NetspkEAamZoneType type) {
        this.dirtyFields.add(Fields.type);
        this.type = type;
    }

    public void setEnabled(NetspkEAamDefaultBool enabled) {
        this.dirtyFields.add(Fields.enabled);
        this.enabled = enabled;
    }

    public void setMuted(NetspkEAamDefaultBool muted) {
        this.dirtyFields.add(Fields.muted);
        this.muted = muted;
    }

    public void setSinkIds(Set<Integer> sinkIds) {
        this.dirtyFields.add(Fields.sinkIds);
        this.sinkIds = sinkIds;
    }

    public void setDevices(List<DeviceJson> devices) {
        this.dirtyFields.add(Fields.devices);
        this.devices = devices;
    }

    public void setParentZoneId(Integer parentZoneId) {
        this.dirtyFields.add(Fields.parentZoneId);
        this.parentZoneId = parentZoneId;
    }

    public void setChildZoneIds(Set<Integer> childZoneIds) {
        this.dirtyFields.add(Fields.childZoneIds);
        this.childZoneIds = childZoneIds;
    }

    public void setContentZoneIds(Set<Integer> contentZoneIds) {
        this.dirtyFields.add(Fields.contentZoneIds);
        this.contentZoneIds = contentZoneIds;
    }

    public void setParentZone(ZoneShortJson parentZone) {
        this.dirtyFields.add(Fields.parentZone);
        this.parentZone = parentZone;
    }

    public void setChildZones(List<ZoneShortJson> childZones) {
        this.dirtyFields.add(Fields.childZones);
        this.childZones = childZones;
    }

    public void setContentZones(List<ZoneShortJson> contentZones) {
        this.dirtyFields.add(Fields.contentZones);
        this.contentZones = contentZones;
    }

    public void setChildZonesDevicesRec(List<DeviceJson> childZonesDevicesRec) {
        this.dirtyFields.add(Fields.childZonesDevicesRec);
        this.childZonesDevicesRec = childZonesDevicesRec;
    }

    public void setHasMulticast(NetspkEAamDefaultBool hasMulticast) {
        this.dirtyFields.add(Fields.hasMulticast);
        this.hasMulticast = hasMulticast;
    }

    public void setPhysicalZoneIds(Set<Integer> physicalZoneIds) {
        this.dirtyFields.add(Fields.physicalZoneIds);
        this.physicalZoneIds = physicalZoneIds;
    }

    public void setPhysicalZones(List<ZoneShortJson> physicalZones) {
        this.dirtyFields.add(Fields.physicalZones);
        this.physicalZones = physicalZones;
    }

    public void setSinkPaths(Set<SinkPathJson> sinkPaths) {
        this.dirtyFields.add(Fields.sinkPaths);
        this.sinkPaths = sinkPaths;
    }

    /**
     * Each constant is named exactly like a field of this class. A new field needs both a constant
     * here and a setter that adds it, or isDirtyField will always report false for it.
     */
    public enum Fields {
        id,
        name,
        type,
        enabled,
        muted,
        sinkIds,
        devices,
        parentZoneId,
        childZoneIds,
        contentZoneIds,
        parentZone,
        childZones,
        contentZones,
        childZonesDevicesRec,
        hasMulticast,
        physicalZoneIds,
        physicalZones,
        sinkPaths
    }

}
