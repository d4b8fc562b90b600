/*
 * Serves the zone list and single-zone lookups. Each method first checks the request with
 * Utils.validateRequestNoQuery, then reads zones from ZoneRepo and attaches child zone references
 * through extra repository calls. The class-level annotation runs these queries in one read-only
 * transaction with repeatable-read isolation.
 */
package com.dortedex.aam.admin.apisite.zone;

import com.dortedex.aam.admin.apisite.Utils;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.function.ServerRequest;
import org.springframework.web.servlet.function.ServerResponse;

/**
 * Handler for endpoints in {@link ZoneRouter}.
 */
@Service
@Transactional(readOnly = true, isolation = Isolation.REPEATABLE_READ)
public class ZoneHandler {

  private static final Logger log = LoggerFactory.getLogger(ZoneHandler.class);

  private final ZoneRepo zoneRepo;

  public ZoneHandler(ZoneRepo zoneRepo) {
    this.zoneRepo = zoneRepo;
  }

  public ServerResponse getAll(ServerRequest request) {
    Utils.validateRequestNoQuery(request);

    List<Zone> zones = zoneRepo.listZones();
    // Only zones tagged PHYSICAL get child references, at the cost of one extra query per such
    // zone; every other zone keeps childZones null. getTags is non-null here because asZone always
    // sets one tag.
    zones.stream()
        .filter(z -> z.getTags().contains("PHYSICAL"))
        .forEach(z -> z.setChildZones(zoneRepo.getChildZoneRefs(z.getId())));
    return ServerResponse.ok().body(zones);
  }

  public ServerResponse getById(ServerRequest request) {
    Utils.validateRequestNoQuery(request);

    // A path value that is not a valid UUID makes UUID.fromString throw IllegalArgumentException.
    UUID uuid = UUID.fromString(request.pathVariable("uuid"));

    Zone zone = zoneRepo.getZone(uuid);
    // Unlike getAll, this loads child references whatever the zone's type.
    zone.setChildZones(zoneRepo.getChildZoneRefs(uuid));
    return ServerResponse.ok().body(zone);
  }
}
