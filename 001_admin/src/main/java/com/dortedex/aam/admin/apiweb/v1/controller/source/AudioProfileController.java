/*
 * Lists the audio profiles available for sources at /webapi/v1/audioProfiles, optionally filtered
 * by a nonPcm query flag. It hands the request to SourceService and returns the whole list without
 * paging.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.source;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.dortedex.aam.admin.api.json.AamAudioProfileJson;
import com.dortedex.aam.admin.service.SourceService;

import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *    Rest controller for source with audio profiles
 */
@RestController
@RequestMapping("/webapi/v1/audioProfiles")
public class AudioProfileController {

    @Autowired
    private SourceService sourceService;

    @GetMapping(produces = APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<AamAudioProfileJson> getAudioProfiles(@RequestParam(value = "nonPcm", required = false) Boolean nonPcm) {
        List<AamAudioProfileJson> profiles = sourceService.getAudioProfiles(nonPcm);
        return new UnpagedCollectionWrapper<>(profiles);
    }
}
