/*
 * Public summary of a site's volumes, pairing the site ID with one CategoryVolumeShortJson per
 * source category keyed by the NetspkEAamSourceCategory enum. Like the other public JSON types, it
 * tracks in dirtyFields which setters were called. A map passed to setVolumes is stored by
 * reference.
 */
package com.dortedex.aam.admin.publicapi.site;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.Map;

public class SiteVolumesJson {

    @Schema(example = "1", description = "ID of site")
    private String siteId;

    @Schema(description = "Volumes for the source categories")
    private Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> volumes;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public enum Fields {
        siteId, volumes
    }

    public void setSiteId(String siteId) {
        dirtyFields.add(Fields.siteId);
        this.siteId = siteId;
    }

    /**
     * Marks volumes dirty even when given null or an empty map; later changes to the caller's map
     * show through getVolumes.
     */
    public void setVolumes(Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> volumes) {
        dirtyFields.add(Fields.volumes);
        this.volumes = volumes;
    }

    public String getSiteId() {
        return siteId;
    }

    public Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> getVolumes() {
        return volumes;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }
}
