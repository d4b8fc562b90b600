/*
 * Holds three counts (devices, sources, zones) and records which of them a setter assigned.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

public class InitParamsJson {
    /**
     * Primitive ints default to 0, so getDevCount() returns 0 both when unset and when set to 0;
     * only isDirtyField(devCount) tells the two apart.
     */
    private int devCount;
    private int sourceCount;
    private int zoneCount;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        devCount, sourceCount, zoneCount
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * No range check: a negative count is stored and marked like any other.
     */
    public void setDevCount(int devCount) {
        this.dirtyFields.add(Fields.devCount);
        this.devCount = devCount;
    }

    public void setSourceCount(int sourceCount) {
        this.dirtyFields.add(Fields.sourceCount);
        this.sourceCount = sourceCount;
    }

    public void setZoneCount(int zoneCount) {
        this.dirtyFields.add(Fields.zoneCount);
        this.zoneCount = zoneCount;
    }

    public int getDevCount() {
        return this.devCount;
    }

    public int getSourceCount() {
        return this.sourceCount;
    }

    public int getZoneCount() {
        return this.zoneCount;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }
}
