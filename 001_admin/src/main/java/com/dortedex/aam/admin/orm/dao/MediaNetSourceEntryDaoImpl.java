/*
 * Deletes and loads media_net_source_entry rows by their sourceid column. Deletion runs a raw SQL
 * command, and loading builds a fresh Relation for each call.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MediaNetSourceEntry;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MediaNetSourceEntryDaoImpl implements MediaNetSourceEntryDao {

    @Autowired
    private DSConf dsConf;

    @Override
    public void deleteAllWithSourceId(int sourceId) {
        // The named parameter :sourceId is bound from the map key of the same name. One statement
        // removes every entry of the source, and an id with no entries deletes no rows.
        RsCommand.execute(dsConf, "delete from media_net_source_entry where sourceid=:sourceId", Map.of("sourceId", sourceId));
    }

    @Override
    public List<MediaNetSourceEntry> loadBySourceId(int sourceId) {
        Relation<MediaNetSourceEntry> relation = new Relation<>(MediaNetSourceEntry.class);
        // The map key is the column name sourceid, not the Java parameter name, and the matches
        // are returned as the mapper built them.
        List<MediaNetSourceEntry> entries = relation.loadManyByFields(dsConf, Map.of("sourceid", sourceId));
        return entries;
    }

}
