/*
 * Describes an RTP payload type entry: numeric type, codec setting, bit rate and sample format,
 * each set through a setter that also records the property in dirtyFields. Callers read
 * isDirtyField to learn which properties a request supplied before applying them.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.apiweb.v1.controller.source.AudioCodecEnum;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.MediaESampleFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class RtpPayloadTypeJson {
    public enum Fields {id, payloadType, codecSetting, bitRate, sampleFormat}

    /**
     * All fields are boxed or enum-typed, so an absent property stays null, and a property sent as
     * null also marks the field dirty.
     */
    @Schema(example = "3", description = "Unique identifier of payload type")
    private Integer id;
    @Schema(example = "125", description = "Payload types, prefered range is <96, 127> but in fact <1-127> is possible")
    private Integer payloadType;
    @Schema(description = "Type of codec including channels and sample rate")
    private AudioCodecEnum codecSetting;
    @Schema(example = "123", description = "Integer value in [bps]. Must be validated against selected codec")
    private Integer bitRate;
    @Schema(example = "S24", description = "Format")
    private MediaESampleFormat sampleFormat;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(Integer v) {dirtyFields.add(Fields.id); id = v;}

    /**
     * Setters store the value as given; neither the range nor the codec match described in the
     * schema text is checked in this class.
     */
    public void setPayloadType(Integer v) {dirtyFields.add(Fields.payloadType); payloadType = v;}


    public void setCodecSetting(AudioCodecEnum v) {dirtyFields.add(Fields.codecSetting); codecSetting = v;}

    public void setBitRate(Integer v) {dirtyFields.add(Fields.bitRate); bitRate = v;}

    public void setSampleFormat(MediaESampleFormat v) {dirtyFields.add(Fields.sampleFormat); sampleFormat = v;}

    public Integer getId() {return id;}

    public Integer getPayloadType() {return payloadType;}

    public AudioCodecEnum getCodecSetting() {return codecSetting;}

    public Integer getBitRate() {return bitRate;}

    public MediaESampleFormat getSampleFormat() {return sampleFormat;}

    /**
     * Returns the live set; changes a caller makes to it change what isDirtyField reports.
     */
    public EnumSet<Fields> getDirtyFields() {return dirtyFields;}
}
