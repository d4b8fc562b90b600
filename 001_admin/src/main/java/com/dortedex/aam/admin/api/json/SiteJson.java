/*
 * Site id, optional name and a three-state mute setting, where each setter records its property in
 * dirtyFields so only sent properties need be applied.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class SiteJson {

    public enum Fields {
        id,
        name,
        muted,
    }

    @Schema(example = "1", description = "ID of site")
    private Integer id;

    @Schema(example = "Name1", description = "Name of site (optional)")
    private String name;

    /**
     * Null when absent, distinct from each enum value; isDirtyField(Fields.muted) tells an
     * explicit null from an absent property.
     */
    @Schema(example = "TRUE", description = "Returns whether site is muted, possible values: DEFAULT, FALSE, TRUE")
    private NetspkEAamDefaultBool muted;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(Integer v) {dirtyFields.add(Fields.id); id = v;}

    public void setName(String v) {dirtyFields.add(Fields.name); name = v;}

    /**
     * Marks muted dirty before assigning, so the mark is set even when the value passed is null.
     */
    public void setMuted(NetspkEAamDefaultBool muted) {dirtyFields.add(Fields.muted); this.muted = muted;}

    public Integer getId() {return this.id;}

    public String getName() {return this.name;}

    public NetspkEAamDefaultBool getMuted() {return this.muted;}

    public EnumSet<Fields> getDirtyFields() {return this.dirtyFields;}
}
