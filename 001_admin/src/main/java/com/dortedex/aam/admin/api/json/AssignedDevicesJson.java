/*
 * Wraps a list of device MAC addresses and flags macs as dirty once setMacs runs, even with null
 * or an empty list, so an omitted list differs from an empty one.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

public class AssignedDevicesJson {
    @Schema(example = "[ \"00:0a:95:9d:68:31\", \"00:0a:95:9d:68:32\", \"00:0a:95:9d:68:33\" ]", description = "MAC addresses of the devices")
    private List<String> macs;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setMacs(List<String> macs){
        dirtyFields.add(Fields.macs);
        this.macs = macs;
    }

    /**
     * Returns the list that was passed in, not a copy, so changes through it are seen by this
     * object.
     */
    public List<String> getMacs(){
        return macs;
    }

    public EnumSet<Fields> getDirtyFields(){
        return dirtyFields;
    }

    public enum Fields
    {
        macs
    }
}
