/*
 * Keeps the zone-to-sink links stored as AamZoneSink rows, using one shared Relation together with
 * the injected DSConf for every call. The assign call first looks for an existing pair and inserts
 * only when none is found. The two delete calls remove rows that match either one exact pair or
 * any sink id in a given collection.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamZoneSink;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.handle.Handle;
import cz.nn.nnmapper.util.SqlCommandUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ZoneSinkDaoImpl implements ZoneSinkDao {

    @Autowired
    private DSConf dsConf;

    /**
     * A single Relation instance serves all three methods; the mapper is configured with
     * withNonInsertableNulls for the rows it saves.
     */
    Relation<AamZoneSink> relation = new Relation<>(AamZoneSink.class).withNonInsertableNulls();

    @Override
    public void assignZoneSink(Integer zoneId, Integer sinkId) {
        // The lookup matches on both zoneid and sinkid. Map.of rejects null values, so a null
        // zoneId or sinkId throws before the query runs.
        List<AamZoneSink> zoneSinks = relation.loadManyByFields(dsConf, Map.of("zoneid", zoneId, "sinkid", sinkId));
        // Returning early when the pair already exists is what stops a second call from adding a
        // duplicate row.
        if (!zoneSinks.isEmpty()) {
            return;
        }
        AamZoneSink zoneSink = new AamZoneSink();
        zoneSink.setZoneid(zoneId);
        zoneSink.setSinkid(sinkId);
        relation.save(dsConf, zoneSink);
    }

    @Override
    public void deleteZoneSink(Integer zoneId, Integer sinkId) {
        // Deletes every row for the pair. Like the lookup above, it cannot take null ids because
        // Map.of rejects them.
        relation.deleteManyByFields(dsConf, Map.of("zoneid", zoneId, "sinkid", sinkId));
    }

    @Override
    public void deleteZoneSinks(Collection<Integer> sinkIds) {
        // The handle is opened only for this call, and try-with-resources closes it even when the
        // delete throws.
        try (Handle handle = dsConf.createHandle()) {
            // The collection is bound to the named parameter :sinkIds, so a single statement
            // deletes the links of all given sinks at once.
            SqlCommandUtil.deleteWithNamedParams(handle, "aam_zone_sink", "where sinkid in (:sinkIds)",
                    Map.of("sinkIds", sinkIds));
        }
    }
}
