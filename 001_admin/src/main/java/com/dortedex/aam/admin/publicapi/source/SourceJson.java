/*
 * Carries a source through the public API and records which of its properties were set. Each
 * setter adds its Fields constant to a per-instance EnumSet before storing the value. After
 * Jackson fills an instance from request JSON through these setters, the set names the properties
 * that appeared in the request, so a property sent as null can be told apart from one left out.
 * The getters and the nested per-type objects serve outgoing JSON, where a null nested object is
 * left out.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.dortedex.aam.admin.api.json.BridgeJson;
import com.dortedex.aam.admin.api.json.NetSourceJson;
import com.dortedex.aam.admin.api.json.SourceTypeRtpJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.VoipJson;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

public class SourceJson {

    /**
     * The ID is kept as a string in JSON even though the example is numeric.
     */
    @Schema(example = "1", description = "ID of source")
    private String id;
    @Schema(example = "Source1", description = "Name of source")
    private String name;
    @Schema(example = "0", description = "Gain offset value")
    private Integer gainOffset;

    /**
     * Defaults to true when the request omits it. In that case enabled is not marked dirty, so
     * readers of the dirty set can see that the value was not sent.
     */
    @Schema(example = "true", description = "Source enabled/disabled")
    private boolean enabled = true;

    @Schema(example = "PLAYLIST", description = "Type of source")
    private NetspkEAamSourceType sourceType;
    @Schema(example = "ADVERTISEMENT", description = "Category of source ")
    private NetspkEAamSourceCategory category;

    /**
     * With NON_NULL this nested object is left out of the output when it is null. The same rule
     * applies to each of the nested objects below.
     */
    @Schema(description = "Nested RTP-source json")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private SourceTypeRtpJson rtp;
    @Schema(description = "Nested Playlist-source json")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private PlaylistJson playlist;
    @Schema(description = "Nested NET-source json")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private NetSourceJson netSource;
    @Schema(description = "Nested HW-source json")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private HwEndpointJson hwEndpoint;
    @Schema(description = "Nested VoIP-source json")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private VoipJson voip;
    @Schema(description = "Nested Bridge-source json")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private BridgeJson bridge;

    /**
     * Zone IDs are strings here although the example shows numbers.
     */
    @Schema(example = "[7, 8]", description = "List of content zone IDs")
    private List<String> contentZonesIds;

    @Schema(example = "[\"112233aabbcc\"]", description = "MAC addresses of SIP MICs")
    private List<String> sipMicDevicesMacs;

    //Dirty logic
    @JsonIgnore
    private EnumSet<Fields> dirtyFields; {
        // The instance initializer runs for every new object, so before any setter runs the set is
        // empty but never null.
        dirtyFields = EnumSet.noneOf(Fields.class);
    }

    /**
     * Answers whether the setter for the given field has run on this instance, even if that setter
     * stored null.
     */
    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * Every setter takes the same two steps: mark the field dirty, then assign. A new property
     * needs its own Fields constant and this add call, or it will never show up as dirty.
     */
    public void setId(String id) {
        this.dirtyFields.add(Fields.id);
        this.id = id;
    }
    public void setName(String name) {
        this.dirtyFields.add(Fields.name);
        this.name = name;
    }
    public void setGainOffset(Integer gainOffset) {
        this.dirtyFields.add(Fields.gainOffset);
        this.gainOffset = gainOffset;
    }
    /**
     * The field is marked even when the value equals the default, so setEnabled(true) still adds
     * enabled to the set.
     */
    public void setEnabled(boolean enabled) {
        this.dirtyFields.add(Fields.enabled);
        this.enabled = enabled;
    }
    public void setSourceType(NetspkEAamSourceType sourceType) {
        this.dirtyFields.add(Fields.sourceType);
        this.sourceType = sourceType;
    }
    public void setCategory(NetspkEAamSourceCategory category) {
        this.dirtyFields.add(Fields.category);
        this.category = category;
    }
    public void setRtp(SourceTypeRtpJson rtp) {
        this.dirtyFields.add(Fields.rtp);
        this.rtp = rtp;
    }
    public void setPlaylist(PlaylistJson playlist) {
        this.dirtyFields.add(Fields.playlist);
        this.playlist = playlist;
    }
    public void setNetSource(NetSourceJson netSource) {
        this.dirtyFields.add(Fields.netSource);
        this.netSource = netSource;
    }
    public void setHwEndpoint(HwEndpointJson hwEndpoint) {
        this.dirtyFields.add(Fields.hwEndpoint);
        this.hwEndpoint = hwEndpoint;
    }
    public void setVoip(VoipJson voip) {
        this.dirtyFields.add(Fields.voip);
        this.voip = voip;
    }
    public void setBridge(BridgeJson bridge) {
        this.dirtyFields.add(Fields.bridge);
        this.bridge = bridge;
    }
    /**
     * The list reference is stored as given. Marking the field dirty records only that the setter
     * ran, not that any list contents changed.
     */
    public void setContentZonesIds(List<String> contentZonesIds) {
        this.dirtyFields.add(Fields.contentZonesIds);
        this.contentZonesIds = contentZonesIds;
    }
    public void setSipMicDevicesMacs(List<String> sipMicDevicesMacs) {
        this.dirtyFields.add(Fields.sipMicDevicesMacs);
        this.sipMicDevicesMacs = sipMicDevicesMacs;
    }

    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public Integer getGainOffset() {
        return gainOffset;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public NetspkEAamSourceType getSourceType() {
        return sourceType;
    }
    public NetspkEAamSourceCategory getCategory() {
        return category;
    }
    public SourceTypeRtpJson getRtp() {
        return rtp;
    }
    public PlaylistJson getPlaylist() {
        return playlist;
    }
    public NetSourceJson getNetSource() {
        return netSource;
    }
    public HwEndpointJson getHwEndpoint() {
        return hwEndpoint;
    }
    public VoipJson getVoip() {
        return voip;
    }
    public BridgeJson getBridge() {
        return bridge;
    }
    public List<String> getContentZonesIds() {
        return contentZonesIds;
    }
    public List<String> getSipMicDevicesMacs() {
        return sipMicDevicesMacs;
    }

    /**
     * Returns the live set, not a copy, so adding or removing entries through it changes what
     * isDirtyField reports.
     */
    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }

    /**
     * The constants are spelled like the property names, one per setter. Only the setters' add
     * calls tie each constant to its property.
     */
    public static enum Fields {
        id,
        name,
        gainOffset,
        enabled,
        sourceType,
        category,
        rtp,
        playlist,
        netSource,
        hwEndpoint,
        voip,
        bridge,
        contentZonesIds,
        sipMicDevicesMacs
    }

}
