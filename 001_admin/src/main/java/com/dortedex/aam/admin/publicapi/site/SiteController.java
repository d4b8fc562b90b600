/*
 * Publishes site and per-category volume operations under /api/v1/sites, with each handler
 * forwarding to the injected SiteService. JsonTransformer maps public JSON types to and from the
 * service model: sites and volume settings on the way in, sites and the site volume summary on the
 * way out. Category routes bind the path segment to NetspkEAamSourceCategory, and both reset
 * routes read only the recursive flag from their ResetVolumeJson body. Void handlers answer 204 on
 * success.
 */
package com.dortedex.aam.admin.publicapi.site;

import static com.dortedex.aam.admin.publicapi.JsonTransformer.transformSiteFromPublic;
import static com.dortedex.aam.admin.publicapi.JsonTransformer.transformSiteVolumeToPublic;
import static com.dortedex.aam.admin.publicapi.JsonTransformer.transformVolumeFromPublic;
import static cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory.MUSIC;

import com.dortedex.aam.admin.api.json.ResetVolumeJson;
import com.dortedex.aam.admin.publicapi.JsonTransformer;
import com.dortedex.aam.admin.service.SiteService;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController("SiteControllerApi")
@RequestMapping("/api/v1/sites")
@SecurityRequirement(name = "access_token")
@Tag(name = "Sites",
        description = "Note: Nowadays site is a virtual entity which can be used to do global configurations.")
public class SiteController {

    @Autowired
    private SiteService siteService;

    @Operation(summary = "A GET request to get list of sites.",
            description = "At the time only one predefined site is returned.")
    @ApiResponses({
            @ApiResponse(responseCode = "200",
                    description = "Retrieved the site"),
    })
    @GetMapping(produces = "application/json")
    public List<SiteJson> getSites() {
        List<com.dortedex.aam.admin.api.json.SiteJson> sites = siteService.getSites();
        // Each service-layer site is mapped to the public SiteJson in order; a null list from the
        // service is returned as null rather than as an empty list.
        return sites == null ? null : sites.stream().map(JsonTransformer::transformSiteToPublic).collect(Collectors.toList());
    }

    @Operation(summary = "A PUT request for updating a site")
    @ApiResponses({
            @ApiResponse(responseCode = "204",
                    description = "Updated the site"),
    })
    @PutMapping(value = "{siteId}", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateSite(
            @Parameter(description = "ID of the site", example = "1") @PathVariable int siteId,
            @RequestBody SiteJson siteJson) {
        // siteId is a primitive int, so the path segment must convert to a number; the body is
        // converted to the service model before the update.
        siteService.updateSite(siteId, transformSiteFromPublic(siteJson));
    }

    @Operation(summary = "A GET request to get volumes for all categories.")
    @ApiResponses({
            @ApiResponse(responseCode = "200",
                    description = "Retrieved the site volumes"),
    })
    @GetMapping(value = "{siteId}/volumes", produces = "application/json")
    public SiteVolumesJson listVolumes(
            @Parameter(description = "ID of the site", example = "1") @PathVariable int siteId) {
        // Returns the converted volume summary as the body; with no @ResponseStatus, success is
        // 200.
        return transformSiteVolumeToPublic(siteService.listVolumes(siteId));
    }

    @Operation(summary = "A PUT request for reseting music volume to 0. Designed to be used by the volume operator.")
    @ApiResponses({
            @ApiResponse(responseCode = "204",
                    description = "Reset the site music volume"),
    })
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PutMapping(value = "{siteId}/volumes/music/reset", consumes = "application/json")
    public void updateMusicVolume(@Parameter(description = "ID of the site", example = "1") @PathVariable int siteId,
                                  @RequestBody ResetVolumeJson resetVolumeJson) {
        // Makes the same service call as updateVolume with the category fixed to MUSIC. Spring
        // prefers this literal path over the {category} pattern, so 1/volumes/music/reset lands
        // here. 1/volumes/MUSIC/reset matches the pattern instead and reaches updateVolume with
        // the same category.
        siteService.resetVolume(siteId, MUSIC, resetVolumeJson.isRecursive());
    }

    @Operation(summary = "A PUT request for reseting volume to 0. It can be also used for all physical zones when the recursive flag set.")
    @ApiResponses({
            @ApiResponse(responseCode = "204",
                    description = "Reset the site volume"),
    })
    @PutMapping(value = "{siteId}/volumes/{category}/reset", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateVolume(
            @Parameter(description = "ID of the site", example = "1") @PathVariable int siteId,
            @Parameter(description = "Category. Supported values: ANY, MUSIC, ANNOUNCEMENT, PAGING", example = "MUSIC") @PathVariable NetspkEAamSourceCategory category,
            @RequestBody ResetVolumeJson resetVolumeJson) {
        // The category segment converts by enum constant name; a name that is not a constant fails
        // binding and the handler is not called. isRecursive is passed straight through, and its
        // effect is left to the service.
        siteService.resetVolume(siteId, category, resetVolumeJson.isRecursive());
    }

    @Operation(summary = "A PUT request for setting volume.")
    @ApiResponses({
            @ApiResponse(responseCode = "204",
                    description = "Set the site volume"),
    })
    @PutMapping(value = "{siteId}/volumes/{category}", consumes = "application/json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void setVolume(
            @Parameter(description = "ID of the site", example = "1") @PathVariable int siteId,
            @Parameter(description = "Category. Supported values: ANY, MUSIC, ANNOUNCEMENT, PAGING",
                    example = "MUSIC") @PathVariable NetspkEAamSourceCategory category,
            @RequestBody VolumeJson volume) {
        // The VolumeJson body is converted before reaching the service. A PUT to 1/volumes/MUSIC
        // lands here, while 1/volumes/MUSIC/reset goes to updateVolume, because the extra segment
        // decides the route.
        siteService.setVolume(siteId, category, transformVolumeFromPublic(volume));
    }
}
