/*
 * Declares zone volume handling by source category: listing all category volumes of a zone,
 * updating either the current or the stored volume of one category, and resetting the current
 * volume with options from a request body.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.CategoryVolumeJson;
import com.dortedex.aam.admin.api.json.ResetVolumeJson;
import com.dortedex.aam.admin.api.json.ZoneVolumesJson;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

public interface ZoneVolumeService {

    ZoneVolumesJson listVolumes(int zoneId);

    void updateCurrentVolume(int zoneId, NetspkEAamSourceCategory category, CategoryVolumeJson volumeJson);

    void updateVolume(int zoneId, NetspkEAamSourceCategory category, CategoryVolumeJson volumeJson);

    void resetCurrentVolume(int zoneId, NetspkEAamSourceCategory category, ResetVolumeJson resetVolumeJson);

}
