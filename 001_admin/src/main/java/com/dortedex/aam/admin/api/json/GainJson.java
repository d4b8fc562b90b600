/*
 * Holds a gain setting (current, minimum and maximum gain plus mute) and records which of the four
 * values a setter assigned, so isDirtyField shows which values arrived in a request.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import java.util.EnumSet;

public class GainJson {

    public GainJson() {
    }

    private Integer currentGain;
    /**
     * minGain and maxGain are omitted from output when null, while currentGain and mute are
     * written even when null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer minGain;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer maxGain;
    private NetspkEAamDefaultBool mute;

    /**
     * Ignored by Jackson and empty until a setter runs; getDirtyFields hands out this same set,
     * not a copy.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        currentGain, minGain, maxGain, mute
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * The boxed Integer lets an explicit null be stored and marked dirty, distinct from a value
     * that was never set.
     */
    public void setCurrentGain(Integer currentGain) {
        this.dirtyFields.add(Fields.currentGain);
        this.currentGain = currentGain;
    }

    public void setMinGain(Integer minGain) {
        this.dirtyFields.add(Fields.minGain);
        this.minGain = minGain;
    }

    public void setMaxGain(Integer maxGain) {
        this.dirtyFields.add(Fields.maxGain);
        this.maxGain = maxGain;
    }

    public void setMute(NetspkEAamDefaultBool mute) {
        this.dirtyFields.add(Fields.mute);
        this.mute = mute;
    }

    public Integer getCurrentGain() {
        return this.currentGain;
    }

    public Integer getMinGain() {
        return this.minGain;
    }

    public Integer getMaxGain() {
        return this.maxGain;
    }

    public NetspkEAamDefaultBool getMute() {
        return this.mute;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }
}
