/*
 * Public site shape carrying an ID, an optional name and a three-state mute flag, plus a record of
 * which of those were assigned. Jackson fills it through the setters, so a body of {"muted": null}
 * marks muted dirty with a null value, while a body without muted leaves it clean. The two cases
 * read the same through getMuted and differ only in isDirtyField.
 */
package com.dortedex.aam.admin.publicapi.site;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class SiteJson {

    @Schema(example = "1", description = "ID of site")
    private String id;

    @Schema(example = "Name1", description = "Name of site (optional)")
    private String name;

    @Schema(example = "true", description = "Returns whether site is muted, possible values: null (which means default), false, true")
    private Boolean muted;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public enum Fields {
        id, name, muted
    }

    public void setId(String id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(String name) {
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setMuted(Boolean muted) {
        dirtyFields.add(Fields.muted);
        this.muted = muted;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getMuted() {
        return muted;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }
}
