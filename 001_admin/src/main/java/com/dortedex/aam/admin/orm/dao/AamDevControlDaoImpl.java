/*
 * Manages AamDevControl rows through nnmapper over DSConf. Zone-source-trigger controls store a
 * prop source id in objectid. Queries therefore reach the zone and the source through
 * aam_prop_source and aam_prop.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevControl;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamDevControlDaoImpl implements AamDevControlDao {

    @Autowired
    private DSConf dsConf;

    /**
     * Has no alias. It serves the field-based loads and deletes, which write no SQL of their own.
     */
    Relation<AamDevControl> relation = new Relation<>(AamDevControl.class);

    @Override
    public void deleteAamDevControls(int devid) {
        // Removes every control belonging to the device.
        relation.deleteManyByFields(dsConf, Map.of("devid", devid));
    }

    @Override
    public void save(AamDevControl aamDevControl) {
        relation.save(dsConf, aamDevControl);
    }

    @Override
    public List<AamDevControl> loadByZoneAndSource(Integer zoneid, Integer sourceId) {
        // The local relation gets the "adc" alias that the join SQL below refers to.
        Relation<AamDevControl> relation = new Relation<>(AamDevControl.class).withAlias("adc");

        // The first filter present opens with " where " and any later one with " and ". For
        // example, zoneid 5 with a null sourceId gives " where  ap.objectid=:zoneId" and the map
        // {zoneId=5}. With both null, no filter is added and every zone-source-trigger control is
        // returned.
        String cond = "";
        Map<String, Object> map = new HashMap<>();
        if (zoneid != null) {
            cond += (cond.length() > 0 ? " and " : " where ") + " ap.objectid=:zoneId";
            map.put("zoneId",zoneid);
        }
        if (sourceId != null) {
            cond += (cond.length() > 0 ? " and " : " where ") + " aps.sourceid=:sourceId";
            map.put("sourceId",sourceId);
        }
        // Inner joins keep only ZONE_SOURCE_TRIGGER controls whose objectid matches a prop source,
        // and only where that source's prop exists.
        return relation.selectMany(dsConf, "join aam_prop_source aps on (adc.objectid=aps.id and adc.type="+
                NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode()+") join aam_prop ap on aps.propid=ap.id "
                + (cond != null ? cond : ""),map);
    }

    @Override
    public void delete(int id) {
        relation.deleteOneById(dsConf, id);
    }

    @Override
    public List<AamDevControl> loadByPropSourceId(Integer propSourceId) {
        // Applies the same type filter as loadByZoneAndSource, with objectid holding the prop
        // source id.
        return relation.loadManyByFields(dsConf, Map.of("objectid",propSourceId, "type", NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode()));
    }

    @Override
    public List<AamDevControl> loadByDevid(final int devid) {
        return relation.loadManyByFields(dsConf, Map.of("devid",devid));
    }
}
