/*
 * Carries one media hardware entry, identified by hardware and node ids and names. Each setter
 * adds its enum constant to dirtyFields before it stores the value. Once the object is populated,
 * the set therefore lists exactly which properties were assigned, even those assigned null. The
 * field's annotation keeps the set itself out of JSON.
 */
package com.dortedex.aam.admin.publicapi.source;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class MediaHwBindJson {

    @Schema(example = "23", description = "Media hardware id")
    private String mediaHwId;

    @Schema(example = "1", description = "Node id on which the hardware is present")
    private String nodeId;

    @Schema(example = "Loudspeaker", description = "Media hardware name")
    private String mediaHwName;

    @Schema(example = "Main node", description = "Node name on which the hardware is present")
    private String nodeName;

    /**
     * The set is keyed by enum, so assigning the same property twice leaves a single entry, and
     * nothing in this class ever removes an entry.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }


    public void setMediaHwId(String mediaHwId) {
        this.dirtyFields.add(Fields.mediaHwId);
        this.mediaHwId = mediaHwId;
    }

    public void setNodeId(String nodeId) {
        this.dirtyFields.add(Fields.nodeId);
        this.nodeId = nodeId;
    }

    public void setMediaHwName(String mediaHwName) {
        this.dirtyFields.add(Fields.mediaHwName);
        this.mediaHwName = mediaHwName;
    }

    public void setNodeName(String nodeName) {
        this.dirtyFields.add(Fields.nodeName);
        this.nodeName = nodeName;
    }

    public String getMediaHwId() {
        return mediaHwId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getMediaHwName() {
        return mediaHwName;
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * Returns the live set rather than a copy, so any change a caller makes alters this object's
     * tracking.
     */
    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }

    public static enum Fields {
        mediaHwId, nodeId, mediaHwName, nodeName
    }
}
