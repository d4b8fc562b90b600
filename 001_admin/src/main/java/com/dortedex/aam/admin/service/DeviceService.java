/*
 * Declares the device administration operations. These are paged device listing by typed filter
 * arguments or by a raw parameter map, bulk updates from an AamDevBucketJson plus sink ids, and
 * single updates by MAC. It also covers creating and deleting devices from an AssignedDevicesJson,
 * looking up one device by a string key, and reading and writing a gain by id.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.AamDevBucketJson;
import com.dortedex.aam.admin.api.json.AamDevJson;
import com.dortedex.aam.admin.api.json.AssignedDevicesJson;
import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.api.json.GainJson;
import com.dortedex.aam.admin.apiweb.v1.controller.device.MissingItem;
import com.dortedex.aam.admin.apiweb.v1.controller.device.SpkStatusFilter;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.util.MultiValueMap;

public interface DeviceService {
	Page<DeviceJson> getDevices(Pageable pageable, String query, SpkStatusFilter filterStatus, boolean onlyWithoutZones, MissingItem missingItem);

	/**
	 * Takes raw request parameters in the filter[...] key form, which the implementation parses
	 * into a WHERE fragment.
	 */
	Page<DeviceJson> getDevices(MultiValueMap<String, String> params, Pageable p);

	void updateDevices(AamDevBucketJson aamDevBucketJson, List<Integer> sinkIds);

	void updateDevice(String mac, AamDevJson aamDevJson, List<Integer> sinkIds);

	void deleteDevices(AssignedDevicesJson assignedDevicesJson);

	void createDevices(AssignedDevicesJson aamDevBucketJson);

	DeviceJson getDevice(String string);

	GainJson getGain(Integer id);

	void setGain(Integer id, GainJson gainJson);
}
