/*
 * Per-site volume settings keyed by source category, with setters noting in dirtyFields which of
 * siteId and volumes a request supplied.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.Map;

public class SiteVolumesJson {
    public enum Fields {siteId, volumes}

    @Schema(example = "1", description = "ID of site")
    private Integer siteId;
    /**
     * A map with an enum key holds at most one volume per category; the map is stored as given,
     * not copied.
     */
    @Schema(description = "Volumes for the source categories")
    private Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> volumes;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setSiteId(Integer v) {dirtyFields.add(Fields.siteId); siteId = v;}

    /**
     * Replaces the whole map; nothing here merges it with a previous one.
     */
    public void setVolumes(Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> v) {dirtyFields.add(Fields.volumes); volumes = v;}

    public Integer getSiteId() {return siteId;}

    public Map<NetspkEAamSourceCategory, CategoryVolumeShortJson> getVolumes() {return volumes;}

    public EnumSet<Fields> getDirtyFields() {return dirtyFields;}
}
