/*
 * Carries volume settings of a category as ten nullable values: current and default gain offsets,
 * min and max gain and a mute state, plus a second set of the same five suffixed Agg. Setters mark
 * each field in dirtyFields, which stays out of the JSON. equals and hashCode compare the ten
 * values only, so two instances with the same values are equal however they were built.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import java.util.EnumSet;
import java.util.Objects;

public class CategoryVolumeJson
{
    /**
     * These fields have package access and no Schema annotations; Jackson reads and writes them
     * through the public getters and setters.
     */
    Integer currentGainOffset;
    Integer defaultGainOffset;
    Integer minGain;
    Integer maxGain;
    NetspkEAamDefaultBool muted;
    Integer currentGainOffsetAgg;
    Integer defaultGainOffsetAgg;
    Integer minGainAgg;
    Integer maxGainAgg;
    NetspkEAamDefaultBool mutedAgg;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setCurrentGainOffset(Integer currentGainOffset){
        dirtyFields.add(Fields.currentGainOffset);
        this.currentGainOffset = currentGainOffset;
    }

    public void setDefaultGainOffset(Integer defaultGainOffset){
        dirtyFields.add(Fields.defaultGainOffset);
        this.defaultGainOffset = defaultGainOffset;
    }

    public void setMinGain(Integer minGain){
        dirtyFields.add(Fields.minGain);
        this.minGain = minGain;
    }

    public void setMaxGain(Integer maxGain){
        dirtyFields.add(Fields.maxGain);
        this.maxGain = maxGain;
    }

    public void setMuted(NetspkEAamDefaultBool muted){
        dirtyFields.add(Fields.muted);
        this.muted = muted;
    }

    public void setCurrentGainOffsetAgg(Integer currentGainOffsetAgg){
        dirtyFields.add(Fields.currentGainOffsetAgg);
        this.currentGainOffsetAgg = currentGainOffsetAgg;
    }

    public void setDefaultGainOffsetAgg(Integer defaultGainOffsetAgg){
        dirtyFields.add(Fields.defaultGainOffsetAgg);
        this.defaultGainOffsetAgg = defaultGainOffsetAgg;
    }

    public void setMinGainAgg(Integer minGainAgg){
        dirtyFields.add(Fields.minGainAgg);
        this.minGainAgg = minGainAgg;
    }

    public void setMaxGainAgg(Integer maxGainAgg){
        dirtyFields.add(Fields.maxGainAgg);
        this.maxGainAgg = maxGainAgg;
    }

    public void setMutedAgg(NetspkEAamDefaultBool mutedAgg){
        dirtyFields.add(Fields.mutedAgg);
        this.mutedAgg = mutedAgg;
    }

    public Integer getCurrentGainOffset(){
        return currentGainOffset;
    }

    public Integer getDefaultGainOffset(){
        return defaultGainOffset;
    }

    public Integer getMinGain(){
        return minGain;
    }

    public Integer getMaxGain(){
        return maxGain;
    }

    public NetspkEAamDefaultBool getMuted(){
        return muted;
    }

    public Integer getCurrentGainOffsetAgg(){
        return currentGainOffsetAgg;
    }

    public Integer getDefaultGainOffsetAgg(){
        return defaultGainOffsetAgg;
    }

    public Integer getMinGainAgg(){
        return minGainAgg;
    }

    public Integer getMaxGainAgg(){
        return maxGainAgg;
    }

    public NetspkEAamDefaultBool getMutedAgg(){
        return mutedAgg;
    }

    public EnumSet<Fields> getDirtyFields(){
        return dirtyFields;
    }

    // dirtyFields is not part of equality
    @Override
    public boolean equals(final Object o){
        // Identity shortcut; also makes equals reflexive without reading any field.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without an explicit check.
        if (!(o instanceof CategoryVolumeJson)) {
            return false;
        }
        CategoryVolumeJson other = (CategoryVolumeJson) o;
        // canEqual is called on the other object so that a subclass overriding it to accept only
        // its own type makes both a.equals(b) and b.equals(a) false, keeping equals symmetric.
        // Values are compared with Objects.equals, so two nulls match; for example two objects
        // with only minGain set to -500 are equal even if one also had setMaxGain(null) called,
        // because their dirty sets differ but are not compared.
        return other.canEqual(this)
                && Objects.equals(getCurrentGainOffset(), other.getCurrentGainOffset())
                && Objects.equals(getDefaultGainOffset(), other.getDefaultGainOffset())
                && Objects.equals(getMinGain(), other.getMinGain())
                && Objects.equals(getMaxGain(), other.getMaxGain())
                && Objects.equals(getCurrentGainOffsetAgg(), other.getCurrentGainOffsetAgg())
                && Objects.equals(getDefaultGainOffsetAgg(), other.getDefaultGainOffsetAgg())
                && Objects.equals(getMinGainAgg(), other.getMinGainAgg())
                && Objects.equals(getMaxGainAgg(), other.getMaxGainAgg())
                && Objects.equals(getMuted(), other.getMuted())
                && Objects.equals(getMutedAgg(), other.getMutedAgg());
    }

    /**
     * Overriding this in a subclass to test for the subclass type stops base instances from
     * comparing equal to it.
     */
    protected boolean canEqual(final Object other){
        return other instanceof CategoryVolumeJson;
    }

    @Override
    public int hashCode(){
        // Hashes the same ten values that equals compares, so equal objects get equal hashes; a
        // field added to one method must be added to the other.
        final int prime = 59;
        int result = 1;
        // Each step multiplies by 59 and adds the field's hash, or 43 for null: with all fields
        // null the first two steps give 1*59+43 = 102 and 102*59+43 = 6061, and later steps
        // overflow int, which wraps silently.
        result = result * prime + (getCurrentGainOffset() == null ? 43 : getCurrentGainOffset().hashCode());
        result = result * prime + (getDefaultGainOffset() == null ? 43 : getDefaultGainOffset().hashCode());
        result = result * prime + (getMinGain() == null ? 43 : getMinGain().hashCode());
        result = result * prime + (getMaxGain() == null ? 43 : getMaxGain().hashCode());
        result = result * prime + (getCurrentGainOffsetAgg() == null ? 43 : getCurrentGainOffsetAgg().hashCode());
        result = result * prime + (getDefaultGainOffsetAgg() == null ? 43 : getDefaultGainOffsetAgg().hashCode());
        result = result * prime + (getMinGainAgg() == null ? 43 : getMinGainAgg().hashCode());
        result = result * prime + (getMaxGainAgg() == null ? 43 : getMaxGainAgg().hashCode());
        result = result * prime + (getMuted() == null ? 43 : getMuted().hashCode());
        result = result * prime + (getMutedAgg() == null ? 43 : getMutedAgg().hashCode());
        return result;
    }

    public enum Fields
    {
        currentGainOffset,
        defaultGainOffset,
        minGain,
        maxGain,
        muted,
        currentGainOffsetAgg,
        defaultGainOffsetAgg,
        minGainAgg,
        maxGainAgg,
        mutedAgg
    }
}
