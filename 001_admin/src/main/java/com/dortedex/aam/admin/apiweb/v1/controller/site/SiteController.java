/*
 * Serves the site endpoints under /webapi/v1/sites: listing sites, updating one site, and reading,
 * setting or resetting its volumes per source category. Every handler delegates straight to
 * SiteService. Reads are wrapped in UnpagedCollectionWrapper or SingleWrapper, and writes answer
 * 204 No Content. Two mappings can match a reset request for the music category, and the more
 * specific literal path takes it.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.site;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.api.json.ResetVolumeJson;
import com.dortedex.aam.admin.api.json.SiteJson;
import com.dortedex.aam.admin.api.json.SiteVolumesJson;
import com.dortedex.aam.admin.api.json.VolumeJson;
import com.dortedex.aam.admin.service.SiteService;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Rest controller for sites
 */
@RestController
@RequestMapping("/webapi/v1/sites")
public class SiteController {

    @Autowired
    private SiteService siteService;

    /**
     * Returns every site the service gives back in one unpaged wrapper, with no paging or filter
     * parameters.
     */
    @GetMapping(produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<SiteJson> getSites() {
        return new UnpagedCollectionWrapper<>(siteService.getSites());
    }

    /**
     * siteId is a primitive int, so a path segment that is not a number makes Spring answer 400
     * before the service runs.
     */
    @PutMapping(value = "{siteId}", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateSite(@PathVariable int siteId, @RequestBody SiteJson siteJson) {
        siteService.updateSite(siteId, siteJson);
    }

    @GetMapping(value = "{siteId}/volumes", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<SiteVolumesJson> listVolumes(@PathVariable int siteId) {
        return new SingleWrapper<>(siteService.listVolumes(siteId));
    }

    /**
     * Both this mapping and the {category}/reset one below match a path ending in music/reset;
     * Spring prefers the pattern with the literal segment, so such requests land here.
     */
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PutMapping(value = "{siteId}/volumes/music/reset", consumes = MediaType.APPLICATION_JSON_VALUE)
    public void updateMusicVolume(@PathVariable int siteId, @RequestBody ResetVolumeJson resetVolumeJson) {
        // The category is fixed to MUSIC whatever the path holds, and only the recursive flag is
        // read from the body.
        siteService.resetVolume(siteId, NetspkEAamSourceCategory.MUSIC, resetVolumeJson.isRecursive());
    }

    /**
     * Spring converts the category segment to the enum, and a name it cannot convert ends in a 400
     * before the service is called.
     */
    @PutMapping(value = "{siteId}/volumes/{category}/reset", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateVolume(@PathVariable int siteId, @PathVariable NetspkEAamSourceCategory category ,@RequestBody ResetVolumeJson resetVolumeJson) {
        siteService.resetVolume(siteId, category, resetVolumeJson.isRecursive());
    }

    /**
     * Unlike reset, the full VolumeJson body is passed to the service instead of a single flag.
     */
    @PutMapping(value = "{siteId}/volumes/{category}" ,consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void setVolume(@PathVariable int siteId,@PathVariable NetspkEAamSourceCategory category ,@RequestBody VolumeJson volumeJson){
        siteService.setVolume(siteId, category, volumeJson);
    }

}
