/*
 * Declares the site operations of the admin layer: listing sites, renaming or muting one, and
 * reading, setting or resetting a site's volume per source category, optionally for its zones as
 * well.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.SiteJson;
import com.dortedex.aam.admin.api.json.SiteVolumesJson;
import com.dortedex.aam.admin.api.json.VolumeJson;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.util.List;

public interface SiteService {

    SiteVolumesJson listVolumes(int siteId);

    void resetVolume(int siteId, NetspkEAamSourceCategory category, boolean resetZones);

    List<SiteJson> getSites();

    void setVolume(int siteId, NetspkEAamSourceCategory category, VolumeJson volumeJson);

    void updateSite(int siteId, SiteJson siteJson);
}
