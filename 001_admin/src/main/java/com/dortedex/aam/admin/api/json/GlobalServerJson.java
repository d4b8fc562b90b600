/*
 * Holds two string settings, mcastRange and addrTypeName, and records in dirtyFields which of them
 * a setter assigned, so a caller can see which values a request actually contained. The strings
 * are stored as given, with no format check.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

public class GlobalServerJson {
    private String mcastRange;
    private String addrTypeName;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        mcastRange, addrTypeName
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * Marks the field before storing, even when the value is null.
     */
    public void setMcastRange(String mcastRange) {
        this.dirtyFields.add(Fields.mcastRange);
        this.mcastRange = mcastRange;
    }

    public void setAddrTypeName(String addrTypeName) {
        this.dirtyFields.add(Fields.addrTypeName);
        this.addrTypeName = addrTypeName;
    }

    public String getMcastRange() {
        return this.mcastRange;
    }

    public String getAddrTypeName() {
        return this.addrTypeName;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }
}
