/*
 * Accepts a JSON body describing assigned devices and forwards it to DeviceService. A DELETE
 * removes devices and a POST creates them. Neither endpoint returns content, so callers get 204 No
 * Content when the service call finishes without throwing.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.assigneddevice;

import com.dortedex.aam.admin.api.json.AssignedDevicesJson;
import com.dortedex.aam.admin.service.DeviceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/assignedDevices")
public class AssignedDeviceController {

    @Autowired
    private DeviceService deviceService;

    /**
     * The DELETE carries a JSON request body rather than path or query identifiers.
     */
    @DeleteMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteDevices(@RequestBody AssignedDevicesJson assignedDevicesJson) {
        // The whole body is passed through, and DeviceService decides which devices are removed.
        deviceService.deleteDevices(assignedDevicesJson);
    }

    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateDevices(@RequestBody AssignedDevicesJson assignedDevicesJson) {
        // Although the method is named updateDevices, the POST hands the body to
        // DeviceService.createDevices.
        deviceService.createDevices(assignedDevicesJson);
    }
}
