/*
 * Request body for setting a site category's volume, holding a gain offset and a mute flag, either
 * of which may be null. Each setter logs its field in dirtyFields, so after Jackson reads
 * {"gainOffset": -50}, only gainOffset is dirty and muted stays null and clean.
 */
package com.dortedex.aam.admin.publicapi.site;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class VolumeJson {

    @Schema(example = "-50", description = "Set the gainOffset value in range -96 to 0 to site.")
    private Integer gainOffset;

    @Schema(example = "true", description = "Returns whether site is muted, possible values: null (which means default), false, true")
    private Boolean muted;

    /**
     * Ignored by Jackson, so clients can neither send nor receive it.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public enum Fields {
        gainOffset, muted
    }

    public void setGainOffset(Integer gainOffset) {
        dirtyFields.add(Fields.gainOffset);
        this.gainOffset = gainOffset;
    }

    public void setMuted(Boolean muted) {
        dirtyFields.add(Fields.muted);
        this.muted = muted;
    }

    public Integer getGainOffset() {
        return gainOffset;
    }

    public Boolean getMuted() {
        return muted;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }
}
