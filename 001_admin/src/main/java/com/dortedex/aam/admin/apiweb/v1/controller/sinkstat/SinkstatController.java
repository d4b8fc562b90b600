/*
 * Serves sink statistics over REST under /webapi/v1/sinkstats: it reads one sink or all sinks, and
 * resets them through merge-patch requests. Each handler passes its input straight to the injected
 * SinkstatService. Read results are wrapped before they go back, and the controller keeps no state
 * beyond that service reference.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sinkstat;

import com.dortedex.aam.admin.api.json.ResetSinkstatJson;
import com.dortedex.aam.admin.api.json.SinkstatJson;
import com.dortedex.aam.admin.service.SinkstatService;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/sinkstats")
public class SinkstatController {

  @Autowired
  private SinkstatService sinkstatService;


  /**
   * Resets the one sink named in the path and answers 204 with no body. The mapping matches only
   * requests whose Content-Type is application/merge-patch+json; Spring rejects any other media
   * type before this method runs.
   */
  @PatchMapping(value = "{sinkId}", consumes = "application/merge-patch+json")
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void updateSinkstat(@PathVariable Integer sinkId, @RequestBody ResetSinkstatJson resetSinkstatJson) {
    sinkstatService.resetSinkstat(sinkId, resetSinkstatJson);
  }

  /**
   * With no path of its own, this maps to the collection URL and applies the same reset body to
   * every sink through resetAllSinkstats.
   */
  @PatchMapping(consumes = "application/merge-patch+json")
  @ResponseStatus(HttpStatus.NO_CONTENT)
  public void updateSinkstats(@RequestBody ResetSinkstatJson resetSinkstatJson) {
    sinkstatService.resetAllSinkstats(resetSinkstatJson);
  }

  @GetMapping(value = "{sinkId}", produces = "application/json")
  public SingleWrapper<SinkstatJson> getSinkstat(@PathVariable Integer sinkId) {
    SinkstatJson sinkstat = sinkstatService.getSinkstat(sinkId);
    // The single result is returned inside a SingleWrapper rather than as a bare object, so the
    // JSON keeps the envelope shape the list endpoint also uses.
    return new SingleWrapper<>(sinkstat);
  }

  @GetMapping(produces = "application/json")
  public UnpagedCollectionWrapper<SinkstatJson> getSinkstats() {
    List<SinkstatJson> sinkstat = sinkstatService.getSinkstats();
    return new UnpagedCollectionWrapper<>(sinkstat);
  }
}
