/*
 * Declares data access for AamDisDev and AamDevAll records. It covers listing, paged queries
 * either by separate filter arguments or by a DeviceFilter, lookup by string device id, and
 * creation.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.apiweb.v1.controller.device.MissingItem;
import com.dortedex.aam.admin.apiweb.v1.controller.device.SpkStatusFilter;
import com.dortedex.aam.admin.db.model.sub.AamDevAll;
import com.dortedex.aam.admin.db.model.sub.AamDisDev;
import com.dortedex.aam.admin.service.DeviceFilter;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface AamDisDevDao
{

	List<AamDisDev> getDevices();

	/**
	 * Pages AamDevAll records, filtered by a text query, speaker status mode, mapped flag and
	 * missing item.
	 */
	Page<AamDevAll> getAllDevices(Pageable pageable, String query, SpkStatusFilter mode, boolean mapped, MissingItem missingItem);

	Page<AamDevAll> getAllDevices(Pageable pageable, DeviceFilter deviceFilter);

	AamDevAll getDevice(String deviceId);

	AamDisDev createAamDisDev(AamDisDev dis);

}
