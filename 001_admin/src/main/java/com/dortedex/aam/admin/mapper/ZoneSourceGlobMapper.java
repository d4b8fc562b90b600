/*
 * Builds a ZoneSourceGlobJson from one raw zone-source row returned by the DAO, copying ids and
 * names and translating the numeric priority into a priority group.
 */
package com.dortedex.aam.admin.mapper;

import com.dortedex.aam.admin.api.json.ZoneSourceGlobJson;
import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;

import org.springframework.stereotype.Component;

@Component
public class ZoneSourceGlobMapper {

    public ZoneSourceGlobJson asJson(AamPropSourceDao.ZoneSourceGlobRaw zoneSourceRaw) {
        // Counts become flags: any count above zero, e.g. 2 schedulers, yields true, and zero
        // yields false.
        return ZoneSourceGlobJson.builder()
                .id(zoneSourceRaw.getId())
                .sourceId(zoneSourceRaw.getSourceId())
                .sourceName(zoneSourceRaw.getSourceName())
                .zoneId(zoneSourceRaw.getZoneId())
                .zoneName(zoneSourceRaw.getZoneName())
                .priorityGroup(ZoneSourcePriorityGroup.priorityGroup(zoneSourceRaw.getPriority()))
                .precedingId(zoneSourceRaw.getPrecedingId())
                .hasScheduler(zoneSourceRaw.getSchedsCount() > 0)
                .hasControlFunc(zoneSourceRaw.getCtrlsCount() > 0)
                .build();
    }
}
