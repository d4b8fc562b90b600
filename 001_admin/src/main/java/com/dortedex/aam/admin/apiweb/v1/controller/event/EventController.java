/*
 * Exposes scheduled events over HTTP as JSON. The handlers list events with optional filters,
 * report whether any exception exists for a filter, patch one event and delete one event. Every
 * handler binds request parameters, path variables or the body and forwards them unchanged to the
 * injected SchedulerService, which builds the results and makes the changes. The controller holds
 * no state besides that service reference, so the handlers can be called in any order.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.event;

import com.dortedex.aam.admin.service.SchedulerService;

import cz.nn.common.spring.web.page.LimitedListWrapper;
import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every mapping below is relative to this base path, so the list is served at /webapi/v1/events
 * and single events at /webapi/v1/events/{eventId}.
 */
@RestController
@RequestMapping("/webapi/v1/events")
public class EventController {

    /**
     * Field injection: Spring sets this after construction, so an instance created with new
     * outside the container has a null service and every handler would fail.
     */
    @Autowired
    private SchedulerService schedulerService;

    /**
     * Every filter is optional, and an omitted one reaches the service as null, except
     * toExcluding, which becomes false. from and to must be ISO date-time text, and category must
     * match a constant name of the enum, otherwise binding fails before this method runs.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public LimitedListWrapper<EventJson> getEvents(@RequestParam(value = "zoneId", required = false) final Integer zoneId,
                                                   @RequestParam(value = "sourceId", required = false) final Integer sourceId,
                                                   @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @RequestParam(value = "from", required = false) final LocalDateTime from,
                                                   @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @RequestParam(value = "to", required = false) final LocalDateTime to,
                                                   @RequestParam(value = "toExcluding", required = false, defaultValue = "false") final boolean toExcluding,
                                                   @RequestParam(value = "category", required = false) final NetspkEAamSourceCategory category) {
        final LimitedListWrapper<EventJson> events = schedulerService.getEvents(zoneId, sourceId, from, to, toExcluding, category);
        return events;
    }

    /**
     * Takes the same filters as the list endpoint plus schedulerId, and is served at
     * /webapi/v1/events/exception.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "exception")
    public SingleWrapper<HasExceptionJson> hasException(@RequestParam(value = "schedulerId", required = false) final Integer schedulerId,
                                                        @RequestParam(value = "zoneId", required = false) final Integer zoneId,
                                                        @RequestParam(value = "sourceId", required = false) final Integer sourceId,
                                                        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @RequestParam(value = "from", required = false) final LocalDateTime from,
                                                        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @RequestParam(value = "to", required = false) final LocalDateTime to,
                                                        @RequestParam(value = "toExcluding", required = false, defaultValue = "false") final boolean toExcluding,
                                                        @RequestParam(value = "category", required = false) final NetspkEAamSourceCategory category) {
        // The argument order differs from getEvents: schedulerId comes first, then the shared
        // filters in the same order.
        final HasExceptionJson result = schedulerService.hasExceptions(schedulerId, zoneId, sourceId, from, to, toExcluding, category);
        return new SingleWrapper<>(result);
    }

    /**
     * Accepts only the merge-patch media type, and the event to change is identified by the path
     * variable, which is passed separately from the body.
     */
    @PatchMapping(consumes = "application/merge-patch+json", value = "{eventId}")
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void updateEvent(@PathVariable final int eventId, @RequestBody final EventJson eventJson) {
        schedulerService.updateEvent(eventId, eventJson);
    }

    /**
     * Responds with 204 and no body when the service call returns without throwing.
     */
    @DeleteMapping("{eventId}")
    @ResponseStatus(code = HttpStatus.NO_CONTENT)
    public void deleteEvent(@PathVariable final int eventId) {
        schedulerService.deleteEvent(eventId);
    }

}
