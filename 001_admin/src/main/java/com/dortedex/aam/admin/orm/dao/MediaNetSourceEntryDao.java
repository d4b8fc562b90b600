/*
 * Contract for removing and listing the entries of one media net source, keyed by its source id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MediaNetSourceEntry;

import java.util.List;

public interface MediaNetSourceEntryDao {

    void deleteAllWithSourceId(int sourceId);

    List<MediaNetSourceEntry> loadBySourceId(int sourceId);

}
