/*
 * Converts between the AamPropSource entity, which links a source to a zone property, and the
 * ZoneSourceJson API object. asJson takes the already mapped source JSON from the caller and nests
 * it. asEntity sets the owning property id from its separate argument rather than from the JSON.
 */
package com.dortedex.aam.admin.mapper;

import com.dortedex.aam.admin.api.json.SourceJson;
import com.dortedex.aam.admin.api.json.ZoneSourceJson;
import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;

import org.springframework.stereotype.Component;

@Component
public class ZoneSourceMapper {

    public ZoneSourceJson asJson(AamPropSource propSource, SourceJson sourceJson) {
        ZoneSourceJson result = new ZoneSourceJson();

        result.setId(propSource.getId());
        result.setSourceId(propSource.getSourceid());
        result.setPriorityGroup(ZoneSourcePriorityGroup.priorityGroup(propSource.getPriority()));
        result.setEnabled(propSource.getEnableEnum());
        result.setMuted(propSource.getMuteEnum());
        result.setQueueable(propSource.getQueue());

        result.setSource(sourceJson);

        return result;
    }

    public AamPropSource asEntity(ZoneSourceJson zoneSource, int propId) {
        final AamPropSource propSource = new AamPropSource();
        propSource.setId(zoneSource.getId());
        propSource.setPropid(propId);
        propSource.setSourceid(zoneSource.getSourceId());
        propSource.setEnableEnum(zoneSource.getEnabled());
        propSource.setMuteEnum(zoneSource.getMuted());
        // Priority is always written as 0; the priority group in the JSON is not carried back into
        // the entity.
        propSource.setPriority(0);
        propSource.setQueue(zoneSource.getQueueable());
        return propSource;
    }
}
