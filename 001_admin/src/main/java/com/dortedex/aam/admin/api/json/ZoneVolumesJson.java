package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Wither;

/**
 * JSON representation of the mute state and per-category volumes of a zone,
 * optionally including the volumes of its parent zones.
 */
@Getter
@Setter
@NoArgsConstructor
@Wither
@AllArgsConstructor
@ToString
@EqualsAndHashCode
@Builder
public class ZoneVolumesJson {
    Integer zoneId;
    String zoneName;
    NetspkEAamDefaultBool muted;
    NetspkEAamDefaultBool mutedAgg;
    /**
     * One entry per source category, keyed by the category enum.
     */
    Map<NetspkEAamSourceCategory, CategoryVolumeJson> volumes;
    /**
     * Left out of the JSON when null, so a response without parent zones has no parentVolumes
     * field at all.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    List<ZoneVolumesJson> parentVolumes;
}
