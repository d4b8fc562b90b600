/*
 * Read access to zones: the list, a single lookup by UUID, and child zone references.
 */
package com.dortedex.aam.admin.apisite.zone;

import com.dortedex.aam.admin.apisite.ResourceReference;

import java.util.List;
import java.util.UUID;

public interface ZoneRepo {
  List<Zone> listZones();
  Zone getZone(UUID uuid);

  List<ResourceReference> getChildZoneRefs(UUID parentUuid);
}
