/*
 * Ties a sink id and device MAC to a path of zones, recording set properties in dirtyFields.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.EqualsAndHashCode;

import java.util.EnumSet;
import java.util.List;

/**
 * Lombok equality uses sinkId, deviceMac and path only, so two objects with equal values but
 * different set histories compare equal.
 */
@EqualsAndHashCode(exclude = "dirtyFields")
public class SinkPathJson {
    public enum Fields {sinkId, deviceMac, path}
    /**
     * Primitive, so sinkId reads 0 when never set.
     */
    int sinkId;
    String deviceMac;
    List<ZoneShortJson> path;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setSinkId(int v) {dirtyFields.add(Fields.sinkId); sinkId = v;}

    public void setDeviceMac(String v) {dirtyFields.add(Fields.deviceMac); deviceMac = v;}

    public void setPath(List<ZoneShortJson> v) {dirtyFields.add(Fields.path); path = v;}

    public int getSinkId() {return sinkId;}

    public String getDeviceMac() {return deviceMac;}

    public List<ZoneShortJson> getPath() {return path;}

    public EnumSet<Fields> getDirtyFields() {return dirtyFields;}
}
