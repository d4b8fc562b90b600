/*
 * Declares sink operations: linking a sink to a zone, unlinking it from one zone or unlinking many
 * sinks at once, reading a sink and its playing state, and updating its volume properties.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.SinkJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sink.PlayingSinkJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sink.SinkVolumePropJson;

import java.util.Collection;

public interface SinkService {

	void assignSinkToZone(Integer zoneId, Integer sinkId);

	void deleteSinkFromZone(Integer zoneId, Integer sinkId);

	/**
	 * Takes a collection of sink ids in one call, unlike the single-pair methods above it.
	 */
	void unassignSinks(Collection<Integer> sinkIds);

	SinkJson getSink(Integer sinkId);

	PlayingSinkJson getSinkPlaying(Integer sinkId);

	void updateSinkVolume(Integer sinkId, SinkVolumePropJson sinkVolumePropJson);
}
