/*
 * Single-flag request body for a volume reset, tracking in dirtyFields whether recursive was set.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class ResetVolumeJson {
    public enum Fields {recursive}
    @Schema(example = "true", description = "If true set the value for all subzones of (global) site. Otherwise the site volume to reset.")
    private boolean recursive;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * Marks recursive dirty even for false, so a body of {"recursive":false} differs from {} only
     * through isDirtyField.
     */
    public void setRecursive(boolean recursive) {dirtyFields.add(Fields.recursive); this.recursive = recursive;}

    public boolean isRecursive() {return recursive;}

    public EnumSet<Fields> getDirtyFields() {return dirtyFields;}
}
