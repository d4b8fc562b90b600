/*
 * Exposes create, update, delete and read of a single scheduler under /webapi/v1/schedulers, each
 * handler passing its SchedulerJson body or path id straight to SchedulerService. Creation returns
 * the service's stored scheduler in a SingleWrapper, read wraps the fetched one the same way, and
 * update and delete return no body. The handlers add no validation or transformation of their own,
 * so every rule about scheduler content lives in the service.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

import com.dortedex.aam.admin.service.SchedulerService;

import cz.nn.common.spring.web.page.SingleWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST API controller for Scheduler.
 */
@RestController
@RequestMapping("/webapi/v1/schedulers")
public class SchedulerController {

    @Autowired
    private SchedulerService schedulerService;


    @PostMapping(
        produces = MediaType.APPLICATION_JSON_VALUE,
        consumes = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public ResponseEntity<SingleWrapper<SchedulerJson>> createScheduler(@RequestBody SchedulerJson schedulerJson) {
        // The body sent back is the object the service returns, not the request object, so
        // whatever the service fills in is what the client sees.
        SchedulerJson scheduler = schedulerService.createScheduler(schedulerJson);
        // The ResponseEntity is built with status CREATED explicitly.
        return new ResponseEntity<>(new SingleWrapper<>(scheduler), HttpStatus.CREATED);
    }

    /**
     * The id comes from the path; the body's own id field is not read here and is passed on
     * untouched.
     */
    @PutMapping(
        consumes = MediaType.APPLICATION_JSON_VALUE,
        value = "{schedulerId}"
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateScheduler(@PathVariable int schedulerId, @RequestBody SchedulerJson schedulerJson) {
        schedulerService.updateScheduler(schedulerId, schedulerJson);
    }

    /**
     * The path segment binds to int, so a non-numeric id fails conversion before the service is
     * called.
     */
    @DeleteMapping(
        "{schedulerId}"
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteScheduler(@PathVariable int schedulerId) {
        schedulerService.deleteScheduler(schedulerId);
    }

    @GetMapping(
        value = "{schedulerId}",
        produces = MediaType.APPLICATION_JSON_VALUE
    )
    public SingleWrapper<SchedulerJson> getScheduler(@PathVariable int schedulerId) {
        // The service result is wrapped without a null check, so whatever the service returns for
        // an id is passed through as is.
        SchedulerJson schedulerJson = schedulerService.getScheduler(schedulerId);
        return new SingleWrapper<>(schedulerJson);
    }

}
