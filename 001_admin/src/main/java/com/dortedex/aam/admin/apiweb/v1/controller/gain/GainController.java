/*
 * Reads and changes gain settings for several kinds of entity through one deprecated pair of
 * endpoints. The entityType path segment selects which injected service handles the entityId, and
 * both handlers use the same if-else chain over the enum. Reading supports five types and writing
 * supports four, because SINK_STAT is read-only here; any other type is rejected with
 * IllegalArgumentException. The controller holds only its service references, so calls need no
 * particular order.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.gain;

import com.dortedex.aam.admin.api.json.GainEntityType;
import com.dortedex.aam.admin.api.json.GainJson;
import com.dortedex.aam.admin.service.DeviceService;
import com.dortedex.aam.admin.service.SinkstatService;
import com.dortedex.aam.admin.service.SourceService;
import com.dortedex.aam.admin.service.ZoneService;

import cz.nn.common.spring.web.page.SingleWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Deprecated
@RestController
@RequestMapping("/webapi/v1/gains")
public class GainController {

    // ---------------------------------------------------------------------------
    // SERVICES

    @Autowired
    private SourceService sourceService;

    @Autowired
    private DeviceService deviceService;

    @Autowired
    private ZoneService zoneService;

    @Autowired
    private SinkstatService sinkstatService;

    // ===========================================================================
    // PUBLIC INTERFACE

    @GetMapping(value = "{entityType}/{entityId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public SingleWrapper<GainJson> getGain(@PathVariable final GainEntityType entityType, @PathVariable final Integer entityId) {
        // SOURCE, SINK and SINK_STAT all call a method named getGain with the same id, but each on
        // a different service, so the same entityId is looked up by a different service depending
        // on entityType.
        if (entityType == GainEntityType.SOURCE) {
            final GainJson gainJson = sourceService.getGain(entityId);
            return new SingleWrapper<>(gainJson);
        } else if (entityType == GainEntityType.SINK) {
            final GainJson gainJson = deviceService.getGain(entityId);
            return new SingleWrapper<>(gainJson);
        } else if (entityType == GainEntityType.ZONE_PROP_SOURCE) {
            // ZONE_PROP_SOURCE and ZONE_PROP both go to ZoneService, but through different
            // methods.
            final GainJson gainJson = zoneService.getSourceSelectionGain(entityId);
            return new SingleWrapper<>(gainJson);
        } else if (entityType == GainEntityType.ZONE_PROP) {
            final GainJson gainJson = zoneService.getZonePropGain(entityId);
            return new SingleWrapper<>(gainJson);
        } else if (entityType == GainEntityType.SINK_STAT) {
            final GainJson gainJson = sinkstatService.getGain(entityId);
            return new SingleWrapper<>(gainJson);
        } else {
            // Reached by any GainEntityType constant not listed above. A path segment that matches
            // no constant fails enum binding before the method runs.
            throw new IllegalArgumentException("Not supported gain entity type " + entityType);
        }
    }

    /**
     * Handles every entity type, not only sources, and returns 204 with no body on success.
     */
    @PatchMapping(value = "{entityType}/{entityId}", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void updateSource(@PathVariable final GainEntityType entityType, @PathVariable final Integer entityId, @RequestBody final GainJson gainJson) {
        if (entityType == GainEntityType.SOURCE) {
            sourceService.setGain(entityId, gainJson);
        } else if (entityType == GainEntityType.SINK) {
            deviceService.setGain(entityId, gainJson);
        } else if (entityType == GainEntityType.ZONE_PROP_SOURCE) {
            zoneService.setSourceSelectionGain(entityId, gainJson);
        } else if (entityType == GainEntityType.ZONE_PROP) {
            zoneService.setZonePropGain(entityId, gainJson);
        } else if (entityType == GainEntityType.SINK_STAT) {
            // Thrown before any service call, so a write attempt on this type changes nothing,
            // even though getGain can read it.
            throw new IllegalArgumentException("Not supported gain entity type " + entityType + " for changing, only read mode for this type is supported");
        } else {
            throw new IllegalArgumentException("Not supported gain entity type " + entityType);
        }
    }

}
