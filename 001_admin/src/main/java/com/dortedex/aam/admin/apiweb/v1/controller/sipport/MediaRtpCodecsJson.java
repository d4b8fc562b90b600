/*
 * Wraps a codec list so the codecs endpoints send and receive a JSON object with a codecs array.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

import java.util.List;

public class MediaRtpCodecsJson {

    private List<MediaRtpCodecJson> codecs;

    public List<MediaRtpCodecJson> getCodecs() {
        return codecs;
    }

    public void setCodecs(List<MediaRtpCodecJson> codecs) {
        this.codecs = codecs;
    }
}
