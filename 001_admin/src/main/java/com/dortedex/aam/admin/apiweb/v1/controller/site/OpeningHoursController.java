/*
 * Exposes HTTP endpoints under /webapi/v1/openingHours that read, replace and delete opening
 * hours, either for the whole site or for one zone picked by its path id. Each handler passes the
 * JSON body and path id unchanged to OpeningHoursService and adds no logic of its own. Writes
 * answer 204 No Content with an empty body, while reads wrap the service result in a
 * SingleWrapper. The controller holds no state besides the injected service, so calls may come in
 * any order.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.site;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.service.OpeningHoursService;

import cz.nn.common.spring.web.page.SingleWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Rest controller for opening hours
 *
 */
@RestController
@RequestMapping("/webapi/v1/openingHours")
public class OpeningHoursController {

    /**
     * Injected by Spring and shared by every handler, so all validation and persistence happen in
     * the service.
     */
    @Autowired
    private OpeningHoursService openingHoursService;

    /**
     * The site-level PUT replaces the hours in full from the body; only application/json is
     * accepted, and Spring answers 415 for other content types before this method runs.
     */
    @PutMapping(value="/site", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateOpeningHoursForSite(@RequestBody OpeningHoursJson openingHoursJson) {
        openingHoursService.updateOpeningHoursForSite(openingHoursJson);
    }

    /**
     * A zoneId that is not an integer fails conversion, and Spring answers 400 without calling the
     * service.
     */
    @PutMapping(value="/zones/{zoneId}", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateOpeningHoursForZone(@PathVariable Integer zoneId, @RequestBody OpeningHoursJson openingHoursJson) {
        openingHoursService.updateOpeningHoursForZone(zoneId, openingHoursJson);
    }

    /**
     * Takes no body; 204 is sent only when the service returns without throwing.
     */
    @DeleteMapping(value="/zones/{zoneId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteOpeningHoursForZone(@PathVariable Integer zoneId) {
        openingHoursService.deleteOpeningHoursForZone(zoneId);
    }

    /**
     * The service result is wrapped as is, so whatever it returns for a zone with no hours of its
     * own reaches the client inside the wrapper.
     */
    @GetMapping(value="/zones/{zoneId}", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<OpeningHoursJson> getOpeningHoursForZone(@PathVariable Integer zoneId) {
        OpeningHoursJson openHoursJson = openingHoursService.getOpeningHoursForZone(zoneId);
        return new SingleWrapper<>(openHoursJson);
    }

    @GetMapping(value="/site", produces = APPLICATION_JSON_VALUE)
    public SingleWrapper<OpeningHoursJson> getOpeningHoursForSite() {
        OpeningHoursJson openHoursJson = openingHoursService.getOpeningHoursForSite();
        return new SingleWrapper<>(openHoursJson);
    }

}
