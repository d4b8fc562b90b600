/*
 * Serves GET /webapi/v1/mediaHws as JSON by fetching the full media hardware list from
 * MediaHwService and returning it in an UnpagedCollectionWrapper, with no filtering, paging or
 * checks of its own.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.mediahw;

import com.dortedex.aam.admin.api.json.MediaHwJson;
import com.dortedex.aam.admin.service.MediaHwService;

import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST API controller for media hardware.
 */
@RestController
@RequestMapping("/webapi/v1/mediaHws")
public class MediaHwController {

    @Autowired
    private MediaHwService mediaHwService;

    @GetMapping(
    produces = MediaType.APPLICATION_JSON_VALUE
    )
    public UnpagedCollectionWrapper<MediaHwJson> getMediaHws() {
        // The service's list goes into the wrapper unchanged, because no request parameter narrows
        // or orders it.
        List<MediaHwJson> mediaHwJsons = mediaHwService.getMediaHws();
        return new UnpagedCollectionWrapper<>(mediaHwJsons);
    }

}
