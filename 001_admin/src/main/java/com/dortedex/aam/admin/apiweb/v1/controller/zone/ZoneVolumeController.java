/*
 * Reads and sets the per-category volumes of a zone under /webapi/v1/zones/{zoneId}/volumes,
 * delegating to ZoneVolumeService. Four fixed paths (music, advertisement, announcement, paging)
 * call updateCurrentVolume with a hard-coded category, while the generic {category} path calls
 * updateVolume, a different service method. Spring prefers a literal path segment over a variable
 * one, so the same category can reach different service methods depending on which URL matches.
 * Resetting goes through a separate /reset sub-path that calls resetCurrentVolume.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.zone;

import com.dortedex.aam.admin.api.json.CategoryVolumeJson;
import com.dortedex.aam.admin.api.json.ResetVolumeJson;
import com.dortedex.aam.admin.api.json.ZoneVolumesJson;
import com.dortedex.aam.admin.service.ZoneVolumeService;

import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1")
public class ZoneVolumeController {

    private final ZoneVolumeService volumeService;

    public ZoneVolumeController(ZoneVolumeService volumeService) {
        this.volumeService = volumeService;
    }

    @GetMapping(value = "zones/{zoneId}/volumes", produces = MediaType.APPLICATION_JSON_VALUE)
    public SingleWrapper<ZoneVolumesJson> listVolumes(@PathVariable int zoneId) {
        // Returns every category's volume for the zone as one object rather than one entry per
        // request.
        return new SingleWrapper<>(volumeService.listVolumes(zoneId));
    }

    @PutMapping(value = "zones/{zoneId}/volumes/music", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateMusicVolume(@PathVariable int zoneId,
                                  @RequestBody CategoryVolumeJson volume) {
        // Spring prefers this literal "music" segment over the {category} mapping below, so PUT
        // .../volumes/music reaches updateCurrentVolume, not updateVolume.
        volumeService.updateCurrentVolume(zoneId, NetspkEAamSourceCategory.MUSIC, volume);
    }

    @PutMapping(value = "zones/{zoneId}/volumes/advertisement", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateAdsVolume(@PathVariable int zoneId,
                                @RequestBody CategoryVolumeJson volume) {
        volumeService.updateCurrentVolume(zoneId, NetspkEAamSourceCategory.ADVERTISEMENT, volume);
    }

    @PutMapping(value = "zones/{zoneId}/volumes/announcement", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateAnnVolume(@PathVariable int zoneId,
                                @RequestBody CategoryVolumeJson volume) {
        volumeService.updateCurrentVolume(zoneId, NetspkEAamSourceCategory.ANNOUNCEMENT, volume);
    }

    @PutMapping(value = "zones/{zoneId}/volumes/paging", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updatePagingVolume(@PathVariable int zoneId,
                                   @RequestBody CategoryVolumeJson volume) {
        volumeService.updateCurrentVolume(zoneId, NetspkEAamSourceCategory.PAGING, volume);
    }

    /**
     * The path segment is converted to the enum by constant name; since literal matching is
     * case-sensitive, PUT .../volumes/MUSIC lands here and calls updateVolume with MUSIC, while
     * .../volumes/music goes to updateMusicVolume instead.
     */
    @PutMapping(value = "zones/{zoneId}/volumes/{category}", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateVolume(@PathVariable int zoneId,
                             @PathVariable NetspkEAamSourceCategory category,
                             @RequestBody CategoryVolumeJson volume) {
        volumeService.updateVolume(zoneId, category, volume);
    }

    /**
     * The extra /reset segment keeps this mapping apart from updateVolume; the body carries the
     * reset settings, which go to resetCurrentVolume together with the category.
     */
    @PutMapping(value = "zones/{zoneId}/volumes/{category}/reset", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void resetVolume(@PathVariable int zoneId,
                             @PathVariable NetspkEAamSourceCategory category,
                             @RequestBody ResetVolumeJson resetVolumeJson) {
        volumeService.resetCurrentVolume(zoneId, category, resetVolumeJson);
    }
}
