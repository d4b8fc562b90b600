/*
 * Publishes the colors provided by ColorService as a single unpaged JSON collection at
 * /webapi/v1/colors. No parameters, filtering or paging are applied in this controller.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.color;

import com.dortedex.aam.admin.service.ColorService;

import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/colors")
public class ColorController {

    @Autowired
    private ColorService colorService;

    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<ColorJson> getColors() {
        // The list is wrapped as the service returns it, in the service's order.
        List<ColorJson> colors = colorService.getColors();
        return new UnpagedCollectionWrapper<>(colors);
    }

}
