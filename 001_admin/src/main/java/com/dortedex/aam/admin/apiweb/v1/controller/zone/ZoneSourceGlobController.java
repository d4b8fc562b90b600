/*
 * Serves zone sources across all zones under /webapi/v1/zoneSources, listing them by source
 * category and reordering their priority. Both handlers delegate to ZoneService.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.zone;

import com.dortedex.aam.admin.api.json.ZoneSourceGlobJson;
import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;
import com.dortedex.aam.admin.service.ZoneService;

import cz.nn.common.spring.web.page.PagedListWrapper;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/zoneSources")
public class ZoneSourceGlobController {

    private final ZoneService zoneService;

    public ZoneSourceGlobController(ZoneService zoneService) {
        this.zoneService = zoneService;
    }

    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public PagedListWrapper<ZoneSourceGlobJson> listZoneSourcesGlob(@RequestParam NetspkEAamSourceCategory category) {
        List<ZoneSourceGlobJson> zoneSourcesGlob = zoneService.listZoneSourcesGlob(category);
        return new PagedListWrapper<>(zoneSourcesGlob);
    }

    @PostMapping("{zoneSrcId}/changePriority")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void changePriority(@PathVariable int zoneSrcId,
                               @RequestParam(required = false) ZoneSourcePriorityGroup priorityGroup,
                               @RequestParam(required = false) Integer precedingId) {
        zoneService.changeZoneSourcePriority(zoneSrcId, priorityGroup, precedingId);
    }
}
