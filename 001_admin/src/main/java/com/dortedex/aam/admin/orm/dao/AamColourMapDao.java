/*
 * Contract for colour maps that tie an object id to a colour: lookups for one scheduler or
 * calendar, a listing, save, and delete by map id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamColourMap;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public interface AamColourMapDao {
    Optional<AamColourMap> getSchedulerColorMap(Integer objectid);

    AamColourMap getCalendarColorMap(Integer objectid);

    void save(AamColourMap aamColourMap);

    List<AamColourMap> getSchedulerColorMaps(Collection<Integer> ids);

    void delete(Integer oldCalendarColourId);
}
