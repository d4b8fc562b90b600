/*
 * Contract for listing, reading, updating and deleting SIP microphone records, listing the zones
 * tied to one of them, and listing sources filtered by type, categories, zone and a restrict flag.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SipMicShortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.SourceShortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipmic.ZoneShortInfoJson;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import java.util.Collection;
import java.util.List;

public interface SipMicService {
	List<SipMicShortJson> getSipMics();
	
	SipMicJson getSipMic(String id);
	
	void updateSipMic(String method, SipMicJson sipMicJson);
	
	void deleteSipMic(String id);
	
	List<ZoneShortInfoJson> getZones(Integer sipmicid);
	
	List<SourceShortJson> getSources(
			NetspkEAamSourceType aamSourceType, 
			Collection<NetspkEAamSourceCategory> categories, 
			Integer zoneid, Boolean restrict);

	/**
	 * Removes one function entry, identified by its own id, from the given SIP microphone.
	 */
	void deleteSipMicFunc(Integer sipmicId, Integer sipmicFuncId);
}
