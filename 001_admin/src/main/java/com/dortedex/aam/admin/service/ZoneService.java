/*
 * Declares the admin operations on zones and their sources: paged, filtered listing; creating,
 * reading, replacing, patching and deleting zones and zone sources; moving sources between
 * priority groups and renumbering their priorities; reading and setting two gain values per zone;
 * and checking whether a source may be deleted. Listings return Spring Data pages shaped by the
 * caller's Pageable.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.GainJson;
import com.dortedex.aam.admin.api.json.ZoneCreateData;
import com.dortedex.aam.admin.api.json.ZoneJson;
import com.dortedex.aam.admin.api.json.ZoneSourceGlobJson;
import com.dortedex.aam.admin.api.json.ZoneSourceJson;
import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.util.List;

import javax.json.JsonMergePatch;
import javax.json.JsonPatch;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ZoneService {

    public Page<ZoneJson> listZones(NetspkEAamZoneType zoneType, Pageable pageable, String filter);

    public int createZone(ZoneCreateData createData);

    public ZoneJson getZone(int zoneId);

    void updateZone(int zoneId, NetspkEAamZoneType zoneType, ZoneJson zoneJson);

    /**
     * A JSON merge patch changes only the members it names, and a member set to null removes that
     * field.
     */
    public void mergeZone(int zoneId, NetspkEAamZoneType zoneType, final JsonMergePatch mergePatch);

    /**
     * Unlike the merge patch above, a JsonPatch applies an ordered list of add, remove, replace,
     * move, copy and test operations.
     */
    void patchZone(int zoneId, NetspkEAamZoneType zoneType, final JsonPatch patch);

    public void deleteZone(int zoneId);

    int findMaxChildZoneDepth(int zoneId, NetspkEAamZoneType zoneType);

    Page<ZoneSourceJson> listZoneSources(int zoneId, Pageable pageable, String query);

    int createZoneSource(int zoneId, ZoneSourceJson zoneSourceJson);

    ZoneSourceJson getZoneSource(int zoneId, int sourceId);

    void deleteZoneSource(int zoneId, int sourceId);

    void updateZoneSource(int zoneId, int sourceId, ZoneSourceJson zoneSourceJson);

    void mergeZoneSource(int zoneId, int sourceId, JsonMergePatch mergePatch);

    List<ZoneSourceGlobJson> listZoneSourcesGlob(NetspkEAamSourceCategory sourceType);

    void changeZoneSourcePriority(int zoneId, ZoneSourcePriorityGroup priorityGroup, Integer priority);

    void renumberPriorities(int zoneId, ZoneSourcePriorityGroup priorityGroup);

    GainJson getSourceSelectionGain(int zoneId);

    void setSourceSelectionGain(Integer zoneId, GainJson gainJson);
   
    GainJson getZonePropGain(Integer zoneId);
       
    void setZonePropGain(Integer zoneId, GainJson gainJson);
    
    void setPriorityGroup(int zoneId, ZoneSourcePriorityGroup priorityGroup, NetspkEAamSourceCategory category);
    
    boolean zoneSourceCanBeDeleted(int zoneId, int sourceId);

    /**
     * This overload identifies the source by a single propSourceId instead of a zone id and source
     * id pair.
     */
    boolean zoneSourceCanBeDeleted(int propSourceId);
}
