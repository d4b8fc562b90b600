/*
 * Value object describing one assignment of a source to a zone, carrying both ids and display
 * names plus priority group, optional predecessor id and optional flags. Lombok generates
 * accessors, a builder, copy-with methods, equality and toString.
 */
package com.dortedex.aam.admin.api.json;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.With;

@Getter
@Setter
@Builder
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "sourceId", "sourceName", "zoneId", "zoneName",
        "priorityGroup", "precedingId", "hasScheduler", "hasControlFunc"})))
@With
@ToString
@EqualsAndHashCode
public class ZoneSourceGlobJson {
    int id;
    int sourceId;
    String sourceName;
    int zoneId;
    String zoneName;
    ZoneSourcePriorityGroup priorityGroup;
    Integer precedingId;
    Boolean hasScheduler;
    Boolean hasControlFunc;
}
