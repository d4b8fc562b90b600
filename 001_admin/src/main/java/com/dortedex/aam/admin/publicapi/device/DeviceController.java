/*
 * Serves /api/v1/devices. Two GET endpoints read devices from DeviceService and convert them
 * through JsonTransformer into the public DeviceJson shape, then wrap the result in
 * PagedListWrapper or SingleWrapper. Two PATCH endpoints pass merge-patch bodies straight to
 * DeviceService and return an empty 204. Filtering, lookup by MAC, sink selection and the meaning
 * of absent fields are left to DeviceService; this class only binds request data and forwards it.
 */
package com.dortedex.aam.admin.publicapi.device;

import com.dortedex.aam.admin.api.json.AamDevBucketJson;
import com.dortedex.aam.admin.api.json.AamDevJson;
import com.dortedex.aam.admin.publicapi.JsonTransformer;
import com.dortedex.aam.admin.service.DeviceService;

import cz.nn.common.spring.web.page.PagedListWrapper;
import cz.nn.common.spring.web.page.SingleWrapper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController("DeviceControllerApi")
@RequestMapping(value = "/api/v1/devices")
@SecurityRequirement(name = "access_token")
@Tag(name = "Devices", description = "devices resource is used to update and list web devices")
public class DeviceController {

    @Autowired
    private DeviceService deviceService;

    @Operation(summary = "A GET request to get list of devices.")
    @ApiResponses(value = {
        @ApiResponse(responseCode = "200", description = "Found the device")
    })
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public PagedListWrapper<DeviceJson> getDevices(@Parameter(description = "Custom filter (optional) "
            + "<br/>Filtering by single attributes are done by ?filter[resource.prop] <br/>Available filter attributes: "
            + "[devices.mac], "
            + "[devices.name], [devices.nameDis], [devices.ipAddress], [devices.type], "
            + "[devices.status], [devices.fwVersion] <br/>Available operators: =, =lt:, =gt:, =in:, =like: <br/>"
            + "Example: <br/>GET /api/v1/devices?filter[devices.name]=P3225 <br/><br/>" +
            "Filter only device without zone. Example: <br/>" +
            "GET /api/v1/devices?filter[devices.withoutZones]=true <br/>" +
            "Filter for unpopulated columns. Possible values: IP_ADDRESS, STREAM. Example: <br/>" +
            "GET /api/v1/devices?filter[devices.missingItem]=IP_ADDRESS") @RequestParam MultiValueMap<String, String> allRequestParams,
            @ParameterObject @PageableDefault(sort = {"name"}) Pageable pageable) {
        // The map holds every query parameter, so page, size and sort reach the service along with
        // the filter[...] keys. With no sort given, the Pageable sorts by name and uses the
        // default page size of 10.
        Page<DeviceJson> devices = JsonTransformer.transformPageToPublic(deviceService.getDevices(allRequestParams, pageable));
        return new PagedListWrapper<>(devices);
    }

    @Operation(summary = "A GET request to get a device")
    @ApiResponses(value = {
        @ApiResponse(responseCode = "200", description = "Found the device"),
        @ApiResponse(responseCode = "400", description = "Invalid mac supplied",
                content = @Content),
        @ApiResponse(responseCode = "404", description = "Device not found",
                content = @Content)
    })
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, value = "{mac}")
    public SingleWrapper<DeviceJson> getDevice(@Parameter(description = "ID of the device - mac address") @PathVariable String mac) {
        // The path segment is the MAC address itself, for example 00:0a:95:9d:68:05. This method
        // performs no checks, so the 400 and 404 cases listed above arise outside it.
        DeviceJson device = JsonTransformer.transformDeviceToPublic(deviceService.getDevice(mac));
        return new SingleWrapper<>(device);
    }

    @Operation(summary = "A PATCH request for batch updating of devices. User can change some parameteres, for example volume.")
    @ApiResponses(value = {
        @ApiResponse(responseCode = "204", description = "Updated devices")
    })
    @PatchMapping(consumes = "application/merge-patch+json")
    @ResponseStatus(value = HttpStatus.NO_CONTENT)
    public void updateDevices(@RequestBody AamDevBucketJson aamDevBucketJson, @Parameter(description = "Sink identifiers. When populated then only sinks "
            + "with given id will be updated for given device. Also comma separated list is supported, for example sinkIds=10,20,30") @RequestParam(value = "sinkIds", required = false) List<Integer> sinkIds) {
        // Only requests sent as application/merge-patch+json match this mapping; plain
        // application/json gets 415. sinkIds is null when the parameter is absent. Both
        // sinkIds=10,20,30 and repeated sinkIds parameters bind to [10, 20, 30]. A non-numeric id
        // fails conversion with 400 before the service runs.
        deviceService.updateDevices(aamDevBucketJson, sinkIds);
    }

    @Operation(summary = "A PATCH request for updating an existing device specified by its mac")
    @ApiResponses(value = {
        @ApiResponse(responseCode = "204", description = "Updated the device")
    })
    @PatchMapping(value = "{mac}", consumes = "application/merge-patch+json")
    @ResponseStatus(value = HttpStatus.NO_CONTENT)
    public void updateDevice(@Parameter(description = "ID of the device - mac address") @PathVariable String mac,
            @RequestBody AamDevJson aamDevJson,
            @Parameter(description = "Sink identifiers. When populated then only sinks "
            + "with given id will be updated for given device. Also comma separated list is supported, for example sinkIds=10,20,30") @RequestParam(value = "sinkIds", required = false) List<Integer> sinkIds) {
        // Follows the same binding rules as the batch update. Here the target device is chosen by
        // the mac path segment and the body is a single AamDevJson; mac, body and sinkIds are
        // passed through unchanged.
        deviceService.updateDevice(mac, aamDevJson, sinkIds);
    }

}
