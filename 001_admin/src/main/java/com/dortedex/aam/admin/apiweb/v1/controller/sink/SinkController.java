/*
 * Exposes sink endpoints under /webapi/v1/sinks that pass path ids and request bodies to
 * SinkService. They cover assigning a sink to a zone and removing it, reading a sink and what it
 * plays, setting its volume, and unassigning sinks in bulk. The controller keeps no state, so
 * results and errors come from the service.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import com.dortedex.aam.admin.api.json.SinkJson;
import com.dortedex.aam.admin.service.SinkService;

import cz.nn.common.spring.web.page.SingleWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/sinks")
public class SinkController {

  /**
   * Both fields have type SinkService and are injected by type. With one SinkService bean they
   * refer to the same instance; with several, Spring matches each field by its name.
   */
  @Autowired
  private SinkService zoneSinkService;

  @Autowired
  private SinkService sinkService;

  /**
   * Path variables bind by name, not by position: PUT /webapi/v1/sinks/7/assignedzones/3 calls
   * assignSinkToZone(3, 7), with the zone first.
   */
  @PutMapping("{sinkId}/assignedzones/{zoneId}")
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void assignZoneSink(@PathVariable Integer zoneId,
      @PathVariable Integer sinkId) {
    zoneSinkService.assignSinkToZone(zoneId, sinkId);
  }

  @DeleteMapping("{sinkId}/assignedzones/{zoneId}")
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void deleteZoneSink(@PathVariable Integer zoneId,
      @PathVariable Integer sinkId) {
    zoneSinkService.deleteSinkFromZone(zoneId, sinkId);
  }

  @GetMapping(value = "{sinkId}", produces = MediaType.APPLICATION_JSON_VALUE)
  public SingleWrapper<SinkJson> getSink(@PathVariable Integer sinkId) {
    SinkJson sinkJson = sinkService.getSink(sinkId);
    return new SingleWrapper<>(sinkJson);
  }

  @GetMapping(value = "{sinkId}/playing", produces = MediaType.APPLICATION_JSON_VALUE)
  public SingleWrapper<PlayingSinkJson> getSinkPlaying(@PathVariable Integer sinkId) {
    PlayingSinkJson sinkJson = sinkService.getSinkPlaying(sinkId);
    return new SingleWrapper<>(sinkJson);
  }

  /**
   * Returns 204. Volume and muted come from the body, may be null if left out, and are passed on
   * as one object.
   */
  @PutMapping("{sinkId}/volume")
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void updateSinkPlaying(@PathVariable Integer sinkId, @RequestBody SinkVolumePropJson sinkVolumePropJson) {
    zoneSinkService.updateSinkVolume(sinkId, sinkVolumePropJson);
  }

  /**
   * Uses POST with the id set in the body, not a path id. If sinkIds is missing from the body,
   * null is passed to the service.
   */
  @PostMapping("unassign")
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void unassignSinks(@RequestBody SinksBulkJson sinksBulkJson) {
    sinkService.unassignSinks(sinksBulkJson.getSinkIds());
  }

}
