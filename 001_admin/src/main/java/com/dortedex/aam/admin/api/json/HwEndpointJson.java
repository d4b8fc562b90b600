/*
 * Wraps a list of MediaHwBindJson entries and records whether setHws was called. hws starts as an
 * empty list, so getHws returns an empty list rather than null until setHws replaces it, which may
 * be with null.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class HwEndpointJson {
    List<MediaHwBindJson> hws = new ArrayList<>();

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        hws
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setHws(List<MediaHwBindJson> hws) {
        this.dirtyFields.add(Fields.hws);
        this.hws = hws;
    }

    public List<MediaHwBindJson> getHws() {
        return this.hws;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }
}
