/*
 * Declares the deprecated virtual port contract. It covers creating, reading, updating, listing
 * and deleting ports, and per-port settings for SIP, RTP media playback, custom codecs, audio and
 * video codec lists and advanced options, all keyed by the virtual port id. It also declares
 * creating a VoIP port for a node identified by its fingerprint and an address type name.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpCodecDataJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpCodecsJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpPortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.PortAdvancedJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.PortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.PortSipJson;

import java.util.List;

/**
 * Service for managing virtual ports.
 */
@Deprecated
public interface VirtualPortService {

    PortJson createPort(PortJson port);

    void updatePort(Integer portId, PortJson port);

    PortJson getPort(Integer id);

    /**
     * Unlike the per-port methods, the listing is selected by address type name rather than by
     * port id.
     */
    List<PortJson> getPorts(String addrTypeName);

    /**
     * Delete Virtual Port
     *
     * @param id Virtual Port ID
     */
    void deletePort(Integer id);

    /* SIP PORT */

    PortSipJson getPortSip(Integer virtualPortId);

    void updatePortSip(Integer portId, PortSipJson portSipJson);

    /* MEDIA RTP PORT / MEDIA PLAYBACK */

    MediaRtpPortJson getMediaRtpPort(Integer virtualPortId);

    void setMediaRtpPort(Integer virtualPortId, MediaRtpPortJson mediaRtpPortJson);

    /**
     * Returns the codec data after it is added to the given port.
     */
    MediaRtpCodecDataJson addCustomCodec(Integer virtualPortId, MediaRtpCodecDataJson mediaRtpCodecDataJson);

    /* MEDIA RTP PORT / AUDIO CODEC */

    MediaRtpCodecsJson getAudioCodecs(Integer virtualPortId);

    void setAudioCodecs(Integer virtualPortId, MediaRtpCodecsJson mediaRtpCodecsJson);

    /* MEDIA RTP PORT / VIDEO CODEC */

    MediaRtpCodecsJson getVideoCodecs(Integer virtualPortId);

    void setVideoCodecs(Integer virtualPortId, MediaRtpCodecsJson mediaRtpCodecsJson);

    /* MEDIA RTP PORT / MEDIA ADVANCED SETTINGS */

    PortAdvancedJson getAdvanced(Integer virtualPortId);

    void setAdvanced(Integer virtualPortId, PortAdvancedJson json);

    /**
     * Takes a node fingerprint rather than a port id, and returns a PortRouterUserNumber instead
     * of a JSON type.
     */
    PortRouterUserNumber createVoipPort(String nodeFingerprint, String addrTypeName);
}
