/*
 * Exposes three configuration resources under /webapi/v1/config: the global server, net management
 * and the admin user. Each one has a GET that returns the stored value in a SingleWrapper and a
 * PUT that replaces it from a JSON body. ConfigService does all reading and writing, and the
 * controller only maps paths to service calls. The endpoints share no state, so they need no
 * particular call order.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.config;

import com.dortedex.aam.admin.api.json.GlobalServerJson;
import com.dortedex.aam.admin.api.json.NetManagementJson;
import com.dortedex.aam.admin.api.json.UserJson;
import com.dortedex.aam.admin.service.ConfigService;

import cz.nn.common.spring.web.page.SingleWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/config")
public class ConfigController {

    @Autowired
    private ConfigService configService;

    /**
     * Reads the global server settings at config/server.
     */
    @GetMapping(value = "server", produces = MediaType.APPLICATION_JSON_VALUE)
    public SingleWrapper<GlobalServerJson> getGlobalServer() {
        GlobalServerJson globalServerJson = configService.getGlobalServer();
        return new SingleWrapper<>(globalServerJson);
    }

    /**
     * Reads the net-management settings at config/netManagement.
     */
    @GetMapping(value = "netManagement", produces = MediaType.APPLICATION_JSON_VALUE)
    public SingleWrapper<NetManagementJson> getNetManagement() {
        NetManagementJson msgbtJson = configService.getNetManagement();
        return new SingleWrapper<>(msgbtJson);
    }

    /**
     * Sends the full JSON body to ConfigService and returns 204 with no body.
     */
    @PutMapping(value = "server", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateGlobalServer(@RequestBody GlobalServerJson globalServerJson) {
        configService.updateGlobalServer(globalServerJson);
    }

    /**
     * Replaces the net-management settings from the JSON body and returns 204 with no body.
     */
    @PutMapping(value = "netManagement", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateNetManagement(@RequestBody NetManagementJson msgbtJson) {
        configService.updateNetManagement(msgbtJson);
    }

    /**
     * Returns the admin user record at config/adminUser.
     */
    @GetMapping(value = "adminUser", produces = MediaType.APPLICATION_JSON_VALUE)
    public SingleWrapper<UserJson> getAdminuser() {
        UserJson userJson = configService.getAdminuser();
        return new SingleWrapper<>(userJson);
    }

    /**
     * Writes the admin user record from the body and responds with 204 No Content.
     */
    @PutMapping(value = "adminUser", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateAdminuser(@RequestBody UserJson userJson) {
        configService.updateAdminuser(userJson);
    }

}
