/*
 * Describes a zone briefly by id, name, type and an optional path of further ZoneShortJson
 * entries, recording in dirtyFields each property whose setter ran, so an explicit null differs
 * from a value never set. Equality is not overridden, so two instances compare by identity.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

import lombok.Getter;

@Getter
public class ZoneShortJson {
    @Schema(example = "1",
            description = "Id of zone")
    Integer id;

    @Schema(example = "Zone 1",
            description = "Name of zone")
    String name;

    @Schema(example = "PHYSICAL",
            description = "Types of zone. Supported values: PHYSICAL, CONTENT")
    NetspkEAamZoneType type;

    /**
     * Omitted from output when null; its entries are of this same type, so each may carry its own
     * path in turn.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    List<ZoneShortJson> path;

    // Tracks which fields have been set through the setters
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    /**
     * True once the matching setter has been called, including with null; nothing removes a field
     * from the set.
     */
    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return this.dirtyFields.contains(field);
    }

    public void setId(Integer id) {
        this.dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(String name) {
        this.dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setType(NetspkEAamZoneType type) {
        this.dirtyFields.add(Fields.type);
        this.type = type;
    }

    public void setPath(List<ZoneShortJson> path) {
        this.dirtyFields.add(Fields.path);
        this.path = path;
    }

    /**
     * Names match the fields one to one, and each setter adds its own constant.
     */
    public enum Fields {
        id,
        name,
        type,
        path
    }
}
