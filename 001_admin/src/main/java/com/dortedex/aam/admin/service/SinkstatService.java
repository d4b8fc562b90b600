/*
 * Contract for reading runtime sink statistics, one or all, reading a sink's gain with its allowed
 * range, and resetting statistics for one sink or all.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.GainJson;
import com.dortedex.aam.admin.api.json.ResetSinkstatJson;
import com.dortedex.aam.admin.api.json.SinkstatJson;

import java.util.List;

public interface SinkstatService {
	void resetSinkstat(Integer sinkId, ResetSinkstatJson resetSinkstatJson);
	
	void resetAllSinkstats(ResetSinkstatJson resetSinkstatJson);
	
	SinkstatJson getSinkstat(Integer sinkId);
	
	GainJson getGain(Integer sinkId);

	List<SinkstatJson> getSinkstats();
}
