/*
 * Lists the audio formats supported for sources as combinations of coding, channel layout and
 * sample rate, each paired with a payload type number. fromData maps such a triple back to its
 * constant through nested branches and throws IllegalArgumentException for any triple not listed.
 * The constants and fromData have to be kept in step by hand: a new constant is not reachable
 * through fromData until a matching branch is added. Payload types are not unique across
 * constants, so a constant cannot be looked up by payload type alone.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.source;

import cz.nn.netspeaker.common.gen.enums.MediaEAudioCoding;
import cz.nn.netspeaker.common.gen.enums.NetspkEChannelLayout;

/**
 * enumeration of supported audio codecs
 */
public enum AudioCodecEnum {
    /**
     * PCM exists in both layouts at four sample rates, so it covers eight of the eleven constants.
     */
    L16_STEREO_48(MediaEAudioCoding.PCM, NetspkEChannelLayout.STEREO, 48000, 96),
    L16_MONO_48(MediaEAudioCoding.PCM, NetspkEChannelLayout.MONO, 48000, 96),

    /**
     * The 44.1 kHz constants carry payload types 10 and 11, which differ from each other, while
     * most other constants share 96.
     */
    L16_STEREO_44_1(MediaEAudioCoding.PCM, NetspkEChannelLayout.STEREO, 44100, 10),
    L16_MONO_44_1(MediaEAudioCoding.PCM, NetspkEChannelLayout.MONO, 44100, 11),

    L16_STEREO_32(MediaEAudioCoding.PCM, NetspkEChannelLayout.STEREO, 32000, 96),
    L16_MONO_32(MediaEAudioCoding.PCM, NetspkEChannelLayout.MONO, 32000, 96),

    L16_STEREO_16(MediaEAudioCoding.PCM, NetspkEChannelLayout.STEREO, 16000, 96),
    L16_MONO_16(MediaEAudioCoding.PCM, NetspkEChannelLayout.MONO, 16000, 96),

    /**
     * MP2 exists only as stereo at 48000, so fromData rejects MP2 mono or any other MP2 rate.
     */
    MP2_STEREO_48(MediaEAudioCoding.MP2, NetspkEChannelLayout.STEREO, 48000, 96),

    /**
     * Opus exists only at 48000, in both layouts.
     */
    OPUS_STEREO_48(MediaEAudioCoding.OPUS, NetspkEChannelLayout.STEREO, 48000, 96),
    OPUS_MONO_48(MediaEAudioCoding.OPUS, NetspkEChannelLayout.MONO, 48000, 96);


    /**
     * All four fields are final and set once in the constructor, so every constant stays fixed.
     */
    private final MediaEAudioCoding mediaEAudioCoding;
    private final NetspkEChannelLayout netspkEChannelLayout;
    private final int sampleRate;
    private final int payloadType;

    AudioCodecEnum(MediaEAudioCoding mediaEAudioCoding, NetspkEChannelLayout netspkEChannelLayout, int sampleRate, int payloadType) {
        this.mediaEAudioCoding = mediaEAudioCoding;
        this.netspkEChannelLayout = netspkEChannelLayout;
        this.sampleRate = sampleRate;
        this.payloadType = payloadType;
    }

    /**
     * @return audio coding
     */
    public MediaEAudioCoding getMediaEAudioCoding() {
        return mediaEAudioCoding;
    }

    /**
     * @return channels layout (mono or stereo)
     */
    public NetspkEChannelLayout getNetspkEChannelLayout() {
        return netspkEChannelLayout;
    }

    /**
     * @return sample rate
     */
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     *
     * @return payload type
     */
    public int getPayloadType() {
        return payloadType;
    }


    /**
     * @param mediaEAudioCoding codec
     * @param netspkEChannelLayout channel layout
     * @param sampleRate sample rate
     *
     * @return enum from given values
     * @throws IllegalArgumentException if no mapping exists
     */
    public static AudioCodecEnum fromData(MediaEAudioCoding mediaEAudioCoding, NetspkEChannelLayout netspkEChannelLayout, int sampleRate) {
        // Each comparison uses ==, so a null coding or layout matches no branch and reaches a
        // throw instead of failing on a null dereference. For example, (PCM, MONO, 44100) returns
        // L16_MONO_44_1, and (OPUS, STEREO, 44100) throws from the Opus stereo branch.
        if (mediaEAudioCoding == MediaEAudioCoding.PCM) {
            if (netspkEChannelLayout == NetspkEChannelLayout.STEREO) {
                if (sampleRate == 48000) {
                    return L16_STEREO_48;
                } else if (sampleRate == 44100) {
                    return L16_STEREO_44_1;
                } else if (sampleRate == 32000) {
                    return L16_STEREO_32;
                } else if (sampleRate == 16000) {
                    return L16_STEREO_16;
                }
                // Reached for PCM stereo at a rate other than the four listed, for example 22050.
                throw new IllegalArgumentException("Unsupported combination of codec-channel-sampleRate " + mediaEAudioCoding + ", " + netspkEChannelLayout + ", " + sampleRate);
            } else if (netspkEChannelLayout == NetspkEChannelLayout.MONO) {
                if (sampleRate == 48000) {
                    return L16_MONO_48;
                } else if (sampleRate == 44100) {
                    return L16_MONO_44_1;
                } else if (sampleRate == 32000) {
                    return L16_MONO_32;
                } else if (sampleRate == 16000) {
                    return L16_MONO_16;
                }
                throw new IllegalArgumentException("Unsupported combination of codec-channel-sampleRate " + mediaEAudioCoding + ", " + netspkEChannelLayout + ", " + sampleRate);
            }
            // Reached for PCM with a layout other than STEREO or MONO, null included.
            throw new IllegalArgumentException("Unsupported combination of codec-channel-sampleRate " + mediaEAudioCoding + ", " + netspkEChannelLayout + ", " + sampleRate);
        } else if (mediaEAudioCoding == MediaEAudioCoding.MP2) {
            if (netspkEChannelLayout == NetspkEChannelLayout.STEREO) {
                if (sampleRate == 48000) {
                    return MP2_STEREO_48;
                }
                throw new IllegalArgumentException("Unsupported combination of codec-channel-sampleRate " + mediaEAudioCoding + ", " + netspkEChannelLayout + ", " + sampleRate);
            }
            // Reached for MP2 with any layout other than STEREO, since no MP2 mono constant
            // exists.
            throw new IllegalArgumentException("Unsupported combination of codec-channel-sampleRate " + mediaEAudioCoding + ", " + netspkEChannelLayout + ", " + sampleRate);
        }
        else if (mediaEAudioCoding == MediaEAudioCoding.OPUS) {
            if (netspkEChannelLayout == NetspkEChannelLayout.STEREO) {
                if (sampleRate == 48000) {
                    return OPUS_STEREO_48;
                }
                throw new IllegalArgumentException("Unsupported combination of codec-channel-sampleRate " + mediaEAudioCoding + ", " + netspkEChannelLayout + ", " + sampleRate);
            }
            else if (netspkEChannelLayout == NetspkEChannelLayout.MONO) {
                if (sampleRate == 48000) {
                    return OPUS_MONO_48;
                }
                throw new IllegalArgumentException("Unsupported combination of codec-channel-sampleRate " + mediaEAudioCoding + ", " + netspkEChannelLayout + ", " + sampleRate);
            }
                // Reached for Opus with a layout other than STEREO or MONO.
                throw new IllegalArgumentException("Unsupported combination of codec-channel-sampleRate " + mediaEAudioCoding + ", " + netspkEChannelLayout + ", " + sampleRate);
            }

            // Reached for any coding other than PCM, MP2 or OPUS, null included; string
            // concatenation prints null in the message.
            throw new IllegalArgumentException("Unsupported combination of codec-channel-sampleRate " + mediaEAudioCoding + ", " + netspkEChannelLayout + ", " + sampleRate);
        }
}
