/*
 * Offers the device API under /webapi/v1/devices. It supports a paged, filterable listing, a
 * lookup by MAC, and JSON merge-patch updates for many devices or one. Each method converts
 * request parameters and passes them straight to DeviceService, which holds all the logic and
 * state. List results come back in a PagedListWrapper built from the service's Page, and single
 * results in a SingleWrapper. The SecurityRequirement annotation declares the access_token scheme
 * for these operations in the OpenAPI description.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.device;

import com.dortedex.aam.admin.api.json.AamDevBucketJson;
import com.dortedex.aam.admin.api.json.AamDevJson;
import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.service.DeviceService;

import cz.nn.common.spring.web.page.PagedListWrapper;
import cz.nn.common.spring.web.page.SingleWrapper;

import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@SecurityRequirement(name = "access_token")
@RestController
@RequestMapping("/webapi/v1/devices")
public class DeviceController {

    @Autowired
    private DeviceService deviceService;

    /**
     * If the client sends no sort, results are ordered by name. page, size and sort appear as
     * separate parameters in the generated API docs. Because withoutZones is a primitive boolean,
     * Spring supplies false when it is missing. status and missingItem are matched to enum
     * constants by name, for example status=OFFLINE, and they are null when omitted.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public PagedListWrapper<DeviceJson> getDevices(
            @ParameterObject @PageableDefault(sort = {"name"}) Pageable pageable,
            @RequestParam(value = "query", required = false) String query,
            @RequestParam(value = "status", required = false) SpkStatusFilter status,
            @RequestParam(value = "withoutZones", required = false) boolean withoutZones,
            @RequestParam(value = "missingItem", required = false) MissingItem missingItem) {
        Page<DeviceJson> devices = deviceService.getDevices(pageable, query, status, withoutZones, missingItem);
        return new PagedListWrapper<>(devices);
    }

    /**
     * The device is addressed by its MAC string in the path rather than by its numeric id.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, value = "{mac}")
    public SingleWrapper<DeviceJson> getDevice(@PathVariable String mac) {
        DeviceJson device = deviceService.getDevice(mac);
        return new SingleWrapper<>(device);
    }

    /**
     * The body uses application/merge-patch+json and applies to many devices at once. sinkIds is
     * optional, so ?sinkIds=4,9 gives [4, 9] and leaving it out gives null.
     */
    @PatchMapping(consumes = "application/merge-patch+json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateDevices(@RequestBody AamDevBucketJson aamDevBucketJson,
            @RequestParam(value = "sinkIds", required = false) List<Integer> sinkIds) {
        deviceService.updateDevices(aamDevBucketJson, sinkIds);
    }

    /**
     * Works like the bulk patch but targets the single device named by mac in the path, with the
     * same optional sinkIds list.
     */
    @PatchMapping(value = "{mac}", consumes = "application/merge-patch+json")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateDevice(@PathVariable String mac,
            @RequestBody AamDevJson aamDevJson,
            @RequestParam(value = "sinkIds", required = false) List<Integer> sinkIds) {
        deviceService.updateDevice(mac, aamDevJson, sinkIds);
    }

}
