/*
 * Holds a list of MAC addresses and an optional output gain for them, tracking which of the two
 * were set through their setters so only supplied values need be applied.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

public class AamDevBucketJson {
    @Schema(example = "[ \"00:0a:95:9d:68:31\", \"00:0a:95:9d:68:32\", \"00:0a:95:9d:68:33\" ]", description = "MAC addresses for which to set parameter(s)")
    private List<String> macs;
    /**
     * Left null, outputGain is omitted from serialized output by NON_NULL; per the schema the
     * value is in hundredths of a dB, so -200 means -2 dB.
     */
    @Schema(example = "-200", description = "Output gain of the speaker in 0.01 * [dB] units in range < -9500, 0>. When not populated it is not changed.")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer outputGain;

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
     * The gain is not range-checked here; any Integer, including null, is stored and marks the
     * field dirty.
     */
    public void setOutputGain(Integer outputGain){
        dirtyFields.add(Fields.outputGain);
        this.outputGain = outputGain;
    }

    public List<String> getMacs(){ return macs; }

    public Integer getOutputGain(){
        return outputGain;
    }

    public EnumSet<Fields> getDirtyFields(){
        return dirtyFields;
    }

    public enum Fields
    {
        macs,
        outputGain
    }
}
