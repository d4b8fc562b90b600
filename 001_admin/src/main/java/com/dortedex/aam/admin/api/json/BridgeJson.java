/*
 * Holds the settings of a bridge input: its type, input gain, microphone power flag and the id of
 * the chosen audio profile. Each setter adds its field to dirtyFields before storing the value, so
 * isDirtyField can report which settings a request carried.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamInputType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class BridgeJson
{
    @Schema(example = "MIC", description = "Type of bridge")
    private NetspkEAamInputType inputType;

    /**
     * No bounds check is made on input gain; whatever Integer arrives is stored.
     */
    @Schema(example = "10", description = "Input gain < -12, 55.25>")
    private Integer inputGain;

    /**
     * The boxed Boolean allows three states, null, true and false, and the dirty set separately
     * records whether the setter ran at all.
     */
    @Schema(example = "true", description = "True when microphone has no battery")
    private Boolean micPower;

    /**
     * Only the profile's id is stored, not the profile object.
     */
    @Schema(example = "1", description = "Id of audio profile selected from endpoint audioProfiles")
    private Integer audioProfile;

    @JsonIgnore
    private EnumSet<BridgeJson.Fields> dirtyFields = EnumSet.noneOf(BridgeJson.Fields.class);

    @JsonIgnore
    public boolean isDirtyField(BridgeJson.Fields field) {
        return dirtyFields.contains(field);
    }

    public void setInputType(NetspkEAamInputType inputType){
        dirtyFields.add(BridgeJson.Fields.inputType);
        this.inputType = inputType;
    }

    public void setInputGain(Integer inputGain){
        dirtyFields.add(BridgeJson.Fields.inputGain);
        this.inputGain = inputGain;
    }

    public void setMicPower(Boolean micPower){
        dirtyFields.add(BridgeJson.Fields.micPower);
        this.micPower = micPower;
    }

    public void setAudioProfile(Integer audioProfile){
        dirtyFields.add(BridgeJson.Fields.audioProfile);
        this.audioProfile = audioProfile;
    }

    public NetspkEAamInputType getInputType(){
        return inputType;
    }

    public Integer getInputGain(){
        return inputGain;
    }

    public Boolean getMicPower(){
        return micPower;
    }

    public Integer getAudioProfile(){
        return audioProfile;
    }

    public EnumSet<BridgeJson.Fields> getDirtyFields(){
        return dirtyFields;
    }

    public enum Fields
    {
        inputType,
        inputGain,
        micPower,
        audioProfile
    }
}
