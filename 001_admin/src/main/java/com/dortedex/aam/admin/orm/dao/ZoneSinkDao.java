package com.dortedex.aam.admin.orm.dao;

import java.util.Collection;

public interface ZoneSinkDao {

    /** Assigns the sink to the zone (nothing happens if it is already assigned). */
    void assignZoneSink(Integer zoneId, Integer sinkId);

    void deleteZoneSink(Integer zoneId, Integer sinkId);

    /** Removes the given sinks from all their zones. */
    void deleteZoneSinks(Collection<Integer> sinkIds);
}
