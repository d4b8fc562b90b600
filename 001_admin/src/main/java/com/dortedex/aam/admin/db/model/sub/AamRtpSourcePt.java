/*
 * Payload-type row that exposes three stored codes (channel layout, codec and sample format) as
 * enum values. Each getter creates an EnumConverterBase for its enum class and converts the raw
 * field. Each setter stores the enum's getCode(), or null when given null. The enum view and the
 * raw-code view therefore read and write the same column.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamRtpSourcePtBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MediaEAudioCoding;
import cz.nn.netspeaker.common.gen.enums.MediaESampleFormat;
import cz.nn.netspeaker.common.gen.enums.NetspkEChannelLayout;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper=true)
public class AamRtpSourcePt extends AamRtpSourcePtBase {
    /**
     * Reads audiopropChannellayout, the same field that setAudiopropChannellayoutEnum writes.
     */
    public NetspkEChannelLayout getAudiopropChannellayoutEnum() {
        EnumConverterBase<NetspkEChannelLayout> enumConverterBase = new EnumConverterBase(NetspkEChannelLayout.class);
        return enumConverterBase.convertToEntityAttribute(audiopropChannellayout);
    }

    /**
     * A null argument clears the column rather than throwing.
     */
    public void setAudiopropChannellayoutEnum(NetspkEChannelLayout typeEnum) {
        if (typeEnum == null) {
            this.audiopropChannellayout = null;
        } else
            this.audiopropChannellayout = typeEnum.getCode();
    }

    /**
     * The converter is bound to MediaEAudioCoding, so audiopropCodec is read only against that
     * enum.
     */
    public MediaEAudioCoding getAudiopropCodecEnum() {
        EnumConverterBase<MediaEAudioCoding> enumConverterBase = new EnumConverterBase(MediaEAudioCoding.class);
        return enumConverterBase.convertToEntityAttribute(audiopropCodec);
    }

    /**
     * Same pattern as the channel-layout setter, applied to audiopropCodec.
     */
    public void setAudiopropCodecEnum(MediaEAudioCoding codecEnum) {
        if (codecEnum == null) {
            this.audiopropCodec = null;
        } else {
            this.audiopropCodec = codecEnum.getCode();
        }
    }

    /**
     * Converts audiopropSampleformat with a converter bound to MediaESampleFormat.
     */
    public MediaESampleFormat getAudiopropSampleformatEnum() {
        EnumConverterBase<MediaESampleFormat> enumConverterBase = new EnumConverterBase(MediaESampleFormat.class);
        return enumConverterBase.convertToEntityAttribute(audiopropSampleformat);
    }

    public void setAudiopropSampleformatEnum(MediaESampleFormat codecEnum) {
        if (codecEnum == null) {
            this.audiopropSampleformat = null;
        } else {
            this.audiopropSampleformat = codecEnum.getCode();
        }
    }
}
