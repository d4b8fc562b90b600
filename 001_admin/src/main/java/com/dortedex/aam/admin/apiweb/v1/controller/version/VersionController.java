/*
 * Read-only endpoint under /webapi/v1/version that returns the version information produced by the
 * version service.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.version;

import com.dortedex.aam.admin.service.VersionService;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/version")
public class VersionController {

    private VersionService versionService;

    public VersionController(VersionService versionService) {
        this.versionService = versionService;
    }
    
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public String versionInformation() {
        // The service already yields a JSON string, so it is written out unchanged under the JSON
        // content type instead of being converted from an object.
        String json = versionService.generateVersionJsonString();
        return json;
    }
    
}
