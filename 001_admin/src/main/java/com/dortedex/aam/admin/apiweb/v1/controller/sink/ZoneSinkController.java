/*
 * Batch endpoints under /webapi/v1/zones that assign or remove many sinks for one zone by calling
 * SinkService once per id. Each call runs in its own try block, so a failing id is skipped and the
 * loop goes on. Only ids whose call returned normally are added to the SimpleBatchResponse, and
 * the status is 200 even when none succeed.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import com.dortedex.aam.admin.service.SinkService;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/zones")
public class ZoneSinkController {

  @Autowired
  private SinkService zoneSinkService;

  @PostMapping("{zoneId}/sinksAssigment")
  @ResponseStatus(HttpStatus.OK)
  public SimpleBatchResponse assignZoneSinkBatch(@PathVariable Integer zoneId,
      @RequestBody SinksBulkJson sinksBulkJson) {

    SimpleBatchResponse simpleBatchResponse = new SimpleBatchResponse();

    Set<Integer> sinkIds = sinksBulkJson.getSinkIds();

    // Ids are visited in the Set's iteration order, which need not match the request order. The
    // body must contain sinkIds, because a null set fails here, outside the try. Example: for ids
    // {4, 5, 6} where 5 fails, successfulIds holds 4 and 6 in iteration order.
    for (Integer sinkId : sinkIds) {
      try {
        zoneSinkService.assignSinkToZone(zoneId, sinkId);
        simpleBatchResponse.getSuccessfulIds().add(sinkId);
      } catch (Exception e) {
        // nothing
      }
    }

    return simpleBatchResponse;
  }

  @DeleteMapping("{zoneId}/sinksAssigment")
  @ResponseStatus(HttpStatus.OK)
  public SimpleBatchResponse unassignZoneSinkBatch(@PathVariable Integer zoneId,
      @RequestBody SinksBulkJson sinksBulkJson) {

    SimpleBatchResponse simpleBatchResponse = new SimpleBatchResponse();

    Set<Integer> sinkIds = sinksBulkJson.getSinkIds();

    for (Integer sinkId : sinkIds) {
      try {
        zoneSinkService.deleteSinkFromZone(zoneId, sinkId);
        simpleBatchResponse.getSuccessfulIds().add(sinkId);
      } catch (Exception e) {
        // nothing
      }
    }

    return simpleBatchResponse;
  }

}
