/*
 * Carries a device's custom name and output gain, each optional; a setter call adds its field to
 * dirtyFields, and isDirtyField lets the applying code change only the values that were supplied.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class AamDevJson {
    @JsonIgnore
    private EnumSet<AamDevJson.Fields> dirtyFields = EnumSet.noneOf(AamDevJson.Fields.class);

    @Schema(example = "Name 1", description = "Custom name of device. When not populated it is not changed.")
    private String name;

    @Schema(example = "100", description = "Output gain of the speaker in 0.01 * [dB] units in range < -9500, 0>. When not populated it is not changed.")
    private Integer outputGain;

    @JsonIgnore
    public boolean isDirtyField(AamDevJson.Fields field) {
        return dirtyFields.contains(field);
    }

    public void setName(String name){
        dirtyFields.add(AamDevJson.Fields.name);
        this.name = name;
    }

    /**
     * Calling this with null still marks outputGain dirty, so callers that need a value should
     * check both the dirty flag and the getter result.
     */
    public void setOutputGain(Integer outputGain){
        dirtyFields.add(AamDevJson.Fields.outputGain);
        this.outputGain = outputGain;
    }

    public EnumSet<AamDevJson.Fields> getDirtyFields(){
        return dirtyFields;
    }

    public String getName(){
        return name;
    }

    public Integer getOutputGain(){
        return outputGain;
    }

    public enum Fields
    {
        name,
        outputGain
    }
}
