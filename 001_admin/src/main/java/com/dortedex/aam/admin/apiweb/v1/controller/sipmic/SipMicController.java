/*
 * Serves REST endpoints under /webapi/v1 for SIP microphones, which are keyed by a MAC string in
 * the path. It also serves brief zone and source lookups and the removal of microphone functions.
 * Every handler hands its path variables and query parameters unchanged to SipMicService. For
 * reads, it wraps the returned list or object in UnpagedCollectionWrapper or SingleWrapper. The
 * controller keeps no state beyond that injected service.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

import com.dortedex.aam.admin.service.SipMicService;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1")
public class SipMicController {

  @Autowired
  private SipMicService sipMicService;

  @GetMapping(value = "/sipMics", produces = "application/json")
  public UnpagedCollectionWrapper<SipMicShortJson> getSipMics() {
    List<SipMicShortJson> result = this.sipMicService.getSipMics();
    return new UnpagedCollectionWrapper<>(result);
  }

  @GetMapping(value = "/sipMics/{mac}", produces = "application/json")
  public SingleWrapper<SipMicJson> getSipMic(@PathVariable String mac) {
    SipMicJson sipMicJson = this.sipMicService.getSipMic(mac);
    return new SingleWrapper<>(sipMicJson);
  }
  /**
   * Replaces the microphone named by the path MAC with the request body and answers 204. The body
   * carries its own mac field as well, and this method does not compare it with the path value.
   */
  @PutMapping(value = "/sipMics/{mac}", consumes = "application/json")
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void updateDevice(@PathVariable String mac, @RequestBody SipMicJson sipMicJson) {
    sipMicService.updateSipMic(mac, sipMicJson);
  }

  @DeleteMapping(value = { "/sipMics/{mac}" })
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void deleteDevice(@PathVariable String mac) {
    sipMicService.deleteSipMic(mac);
  }

  /**
   * This path is /sipMicFuncs, not /sipMics. Both filters are optional, so either or both may
   * reach deleteSipMicFunc as null when the query omits them.
   */
  @DeleteMapping(value = { "/sipMicFuncs" })
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void deleteSimpMicFunc(
      @RequestParam(value = "sourceId", required = false) Integer sourceId,
      @RequestParam(value = "zoneId", required = false) Integer zoneId) {
    sipMicService.deleteSipMicFunc(sourceId, zoneId);
  }

  /**
   * When sourceId is absent from the query, the service receives null.
   */
  @GetMapping(value = "/briefContentZones", produces = "application/json")
  public UnpagedCollectionWrapper<ZoneShortInfoJson> getZonesWithSource(
      @RequestParam(value = "sourceId", required = false) Integer sourceId) {
    List<ZoneShortInfoJson> result = sipMicService.getZones(sourceId);
    return new UnpagedCollectionWrapper<>(result);
  }

  /**
   * All four filters are optional and arrive as null when omitted. Spring builds category from
   * repeated or comma-separated values. A value that names no enum constant fails conversion with
   * a 400 before the service is called. hasScheduler is boxed, so absent (null) stays distinct
   * from false.
   */
  @GetMapping(value = "/briefSources", produces = "application/json")
  public UnpagedCollectionWrapper<SourceShortJson> getSources(
      @RequestParam(value = "sourceType", required = false) NetspkEAamSourceType sourceType,
      @RequestParam(value = "category", required = false) Collection<NetspkEAamSourceCategory> category,
      @RequestParam(value = "zoneId", required = false) Integer zoneId,
      @RequestParam(value = "hasScheduler", required = false) Boolean hasScheduler) {
    List<SourceShortJson> sources = sipMicService.getSources(sourceType, category, zoneId,
        hasScheduler);
    return new UnpagedCollectionWrapper<>(sources);
  }
}
