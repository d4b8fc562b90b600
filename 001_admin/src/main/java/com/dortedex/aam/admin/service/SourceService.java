/*
 * Declares source management: paged and single lookup, creation, update and deletion of sources,
 * plus work on what a source owns, namely its RTP payload types, gain, playlist items and attached
 * media hardware. Each payload type or playlist item call takes the source id first, so a child is
 * always addressed within its source.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AamAudioProfileJson;
import com.dortedex.aam.admin.api.json.GainJson;
import com.dortedex.aam.admin.api.json.PlaylistItemBitJson;
import com.dortedex.aam.admin.api.json.PlaylistItemJson;
import com.dortedex.aam.admin.api.json.PlaylistItemPackJson;
import com.dortedex.aam.admin.api.json.RtpPayloadTypeJson;
import com.dortedex.aam.admin.api.json.SourceJson;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface SourceService {

    /**
     * Paged listing narrowed by a free-text filter, a source type, a category and a zone id.
     */
    Page<SourceJson> getSources(Pageable pageable, String filter, NetspkEAamSourceType sourceType, NetspkEAamSourceCategory category, Integer zoneId);


    SourceJson getSource(Integer sourceId);

    void deleteSource(Integer sourceId);

    void updateSource(Integer sourceId, SourceJson sourceJson);

    SourceJson createSource(SourceJson sourceJson);

    void updateSourceRtpPayload(Integer sourceId, Integer ptypeId, RtpPayloadTypeJson rtpPayloadTypeJson);

    void deleteSourcePType(Integer sourceId, Integer ptypeId);

    RtpPayloadTypeJson createSourcePType(Integer sourceId, RtpPayloadTypeJson rtpPayloadTypeJson);

    RtpPayloadTypeJson getSourcePType(Integer sourceId, Integer ptypeId);

    List<RtpPayloadTypeJson> getSourcePTypes(Integer sourceId);

    GainJson getGain(Integer sourceId); 

    void setGain(Integer sourceId, GainJson gainJson);
    
    void deletePlaylistItem(Integer sourceId, Integer itemId); 
    
    PlaylistItemJson getPlaylistItem(Integer sourceId, Integer itemId);
    
    PlaylistItemBitJson addPlaylistItem(Integer sourceId, PlaylistItemBitJson itemJson);    

    /**
     * Batch counterpart of addPlaylistItem; the same pack type is also the input of
     * orderPlaylistItems and deletePlaylistItems.
     */
    PlaylistItemPackJson addPlaylistItems(Integer sourceId, PlaylistItemPackJson packJson);    
    
    void addMediaHw(Integer sourceId, Integer hwId);

    void removeMediaHw(Integer sourceId, Integer hwId);
    
    List<AamAudioProfileJson> getAudioProfiles(Boolean bigMediaType);
    
    void orderPlaylistItems(Integer sourceId, PlaylistItemPackJson packJson);
    
    void deletePlaylistItems(Integer sourceId, PlaylistItemPackJson packJson);    
    
    /**
     * Keyed by a device id rather than a source id, unlike the other methods here.
     */
    void cleanNetSourceEntries(Integer deviceId);

}
