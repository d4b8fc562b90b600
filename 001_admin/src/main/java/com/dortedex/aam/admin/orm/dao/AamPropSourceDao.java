/*
 * Declares data access for assignments of sources to properties, chiefly to zone properties. It
 * covers lookups by id, zone and source, paged listing and counting with a source name filter,
 * saving, and deleting. It also maintains priorities within a source category's priority group.
 * ZoneSourceGlobRaw holds one row of the listing that spans every zone for a category.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.ZoneSourceJson;
import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.With;

import org.springframework.data.domain.Pageable;

public interface AamPropSourceDao {

    Optional<AamPropSource> findById(int propSourceId);

    boolean existsByIdInZone(int propSourceId, int zoneId);

    List<AamPropSource> findByObjectIdAndObjectType(int objectId, int objectType, Pageable pageable, String query);

    int countByObjectIdAndObjectType(int objectId, int objectType, String query);

    void delete(int propSourceId);

    void delete(int sourceId, int zoneId);

    void update(int propSourceId, ZoneSourceJson zoneSourceJson);

    AamPropSource loadPropSource(int propSourceId);

    Optional<AamPropSource> loadPropSourceByPropId(int propId, int sourceId);

    int createOrUpdateAamPropSource(AamPropSource aamPropSource);

    Integer findHighestPriorityByCategoryAndPriorityGroup(NetspkEAamSourceCategory category, ZoneSourcePriorityGroup prioGroup);

    void renumberPriorities(int categoryCode, ZoneSourcePriorityGroup priorityGroup);

    void saveAamPropSource(AamPropSource propSource);

    List<ZoneSourceGlobRaw> findZoneSourcesGlobal(int category);

    Optional<AamPropSource> findByZoneAndSource(int zoneId, int sourceId);


    @AllArgsConstructor @NoArgsConstructor
    @Data @Builder @ToString @With
    class ZoneSourceGlobRaw {
        int id;
        int sourceId;
        String sourceName;
        int zoneId;
        String zoneName;
        int priority;
        /**
         * Id of the assignment ranked directly above this one in the category-wide priority order,
         * or null for the top row.
         */
        Integer precedingId;
        /**
         * Number of scheduler rows and zone-source trigger controls that refer to this
         * assignment's id.
         */
        long schedsCount;
        long ctrlsCount;
    }
}
