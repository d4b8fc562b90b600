/*
 * Declares reading and writing of opening hours at two levels, one set for the site and one per
 * zone addressed by id, plus listing all zones' hours and deleting a zone's.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.site.OpeningHoursJson;

import java.util.List;

public interface OpeningHoursService {

	void updateOpeningHoursForSite(final OpeningHoursJson openingHours);

	void updateOpeningHoursForZone(final int idZone, final OpeningHoursJson openingHours);

	OpeningHoursJson getOpeningHoursForSite();

	OpeningHoursJson getOpeningHoursForZone(final int idZone);

	List<OpeningHoursJson> getOpeningHoursForZones();

	void deleteOpeningHoursForZone(Integer idZone);

}
