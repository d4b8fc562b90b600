/*
 * Holds a category's gain offset and mute state as a compact pair, flagging each field in
 * dirtyFields when its setter runs so only supplied values are applied.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class CategoryVolumeShortJson {
    /**
     * The schema gives -9600 to 0 as the range, but the setter stores any Integer, including null,
     * without checking it.
     */
    @Schema(example = "-100", description = "Gain offset (-9600 .. 0)")
    private Integer gainOffset;
    @Schema(example = "FALSE", description = "Return whether category is muted, possible values: DEFAULT, FALSE, TRUE")
    private NetspkEAamDefaultBool muted;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setGainOffset(Integer gainOffset){
        dirtyFields.add(Fields.gainOffset);
        this.gainOffset = gainOffset;
    }

    /**
     * muted uses a three-value enum rather than Boolean; a null argument still marks the field
     * dirty.
     */
    public void setMuted(NetspkEAamDefaultBool muted){
        dirtyFields.add(Fields.muted);
        this.muted = muted;
    }

    public Integer getGainOffset(){
        return gainOffset;
    }

    public NetspkEAamDefaultBool getMuted(){
        return muted;
    }

    public EnumSet<Fields> getDirtyFields(){
        return dirtyFields;
    }


    public enum Fields
    {
        gainOffset,
        muted
    }
}
