/*
 * Exposes /api/v1/assignedDevices with two JSON endpoints that hand the bound AssignedDevicesJson
 * body unchanged to DeviceService. DELETE goes to deleteDevices and POST goes to createDevices.
 * Both return no body and answer 204 when the service call returns without throwing.
 */
package com.dortedex.aam.admin.publicapi.device;

import com.dortedex.aam.admin.api.json.AssignedDevicesJson;
import com.dortedex.aam.admin.service.DeviceService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * The explicit bean name registers this controller as AssignedDeviceControllerApi instead of the
 * default name derived from its class.
 */
@RestController("AssignedDeviceControllerApi")
@RequestMapping(value = "/api/v1/assignedDevices")
@SecurityRequirement(name = "access_token")
@Tag(name = "Assigned Devices", description = "assigneddevices resource is used to prepare such device for modification. This actually means to create a record to be modified or delete it.")
public class AssignedDeviceController {

    @Autowired
    private DeviceService deviceService;

    @Operation(summary = "A DELETE request for deleting devices enabled by POST operation. Custom fields like 'name' or 'outputGain' will be lost and device switches into UNMANAGED status.")
    @ApiResponses(value = {
        @ApiResponse(responseCode = "204", description = "Deleted devices")
    })
    @DeleteMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(value = HttpStatus.NO_CONTENT)
    public void deleteDevices(@RequestBody AssignedDevicesJson assignedDevicesJson) {
        // Because consumes is set to JSON, a request with another Content-Type does not match this
        // mapping, and Spring answers it with 415 before this call runs.
        deviceService.deleteDevices(assignedDevicesJson);
    }

    @Operation(summary = "A POST request for creation device. This operation also means switching from UNMANAGED status to one of managed statuses.")
    @ApiResponses(value = {
        @ApiResponse(responseCode = "204", description = "Updated devices")
    })
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(value = HttpStatus.NO_CONTENT)
    public void updateDevices(@RequestBody AssignedDevicesJson assignedDevicesJson) {
        // Delegates the whole batch to createDevices. As with DELETE, the void return together
        // with @ResponseStatus yields an empty 204 response.
        deviceService.createDevices(assignedDevicesJson);
    }
}
