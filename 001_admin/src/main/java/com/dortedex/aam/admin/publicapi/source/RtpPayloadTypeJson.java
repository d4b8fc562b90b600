/*
 * Describes one RTP payload type mapping: a numeric payload type bound to a codec setting, a bit
 * rate and a sample format, under its own id. Setters store whatever they receive, including null
 * or out-of-range numbers, and record the property in dirtyFields. No range or codec check is made
 * in this class.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.dortedex.aam.admin.apiweb.v1.controller.source.AudioCodecEnum;
import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.MediaESampleFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class RtpPayloadTypeJson {

    @Schema(example = "3", description = "Unique identifier of payload type")
    private String id;

    /**
     * Stored as given: a value such as 200 or 0 is accepted by setPayloadType and only flagged as
     * dirty.
     */
    @Schema(example = "125", description = "Payload types, prefered range is <96, 127> but in fact <1-127> is possible")
    private Integer payloadType;

    @Schema(description = "Type of codec including channels and sample rate")
    private AudioCodecEnum codecSetting;

    /**
     * Boxed Integer, so null marks an unset bit rate rather than 0; no check against codecSetting
     * happens in this class.
     */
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


    public void setId(String id) {
        this.dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setPayloadType(Integer payloadType) {
        this.dirtyFields.add(Fields.payloadType);
        this.payloadType = payloadType;
    }

    public void setCodecSetting(AudioCodecEnum codecSetting) {
        this.dirtyFields.add(Fields.codecSetting);
        this.codecSetting = codecSetting;
    }

    public void setBitRate(Integer bitRate) {
        this.dirtyFields.add(Fields.bitRate);
        this.bitRate = bitRate;
    }

    public void setSampleFormat(MediaESampleFormat sampleFormat) {
        this.dirtyFields.add(Fields.sampleFormat);
        this.sampleFormat = sampleFormat;
    }

    public String getId() {
        return id;
    }

    public Integer getPayloadType() {
        return payloadType;
    }

    public AudioCodecEnum getCodecSetting() {
        return codecSetting;
    }

    public Integer getBitRate() {
        return bitRate;
    }

    public MediaESampleFormat getSampleFormat() {
        return sampleFormat;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }

    /**
     * The constants match the five properties; for example, isDirtyField(Fields.bitRate) being
     * false while getBitRate() returns null means the bit rate was never set.
     */
    public static enum Fields {
        id, payloadType, codecSetting, bitRate, sampleFormat
    }
}
