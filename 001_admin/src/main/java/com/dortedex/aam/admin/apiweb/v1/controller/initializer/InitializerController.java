/*
 * Exposes InitializerService over REST at /webapi/v1/initializer: a JSON POST passes its body to
 * initialize and a DELETE calls delete, and both reply 204 with no body. The controller adds only
 * request mapping and status codes; all work happens in the service.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.initializer;

import com.dortedex.aam.admin.api.json.InitParamsJson;
import com.dortedex.aam.admin.service.InitializerService;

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
@RequestMapping("/webapi/v1/initializer")
public class InitializerController {

    @Autowired
    private InitializerService initializerService;

    /**
     * Only requests sent as application/json match this mapping; Spring answers others with 415
     * before this method runs.
     */
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void initialize(@RequestBody InitParamsJson initParamsJson) {
        initializerService.initialize(initParamsJson);
    }

    /**
     * Takes no body or parameters; whatever the service removes is decided entirely by
     * InitializerService.delete.
     */
    @DeleteMapping
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void delete() {
        initializerService.delete();
    }
}
