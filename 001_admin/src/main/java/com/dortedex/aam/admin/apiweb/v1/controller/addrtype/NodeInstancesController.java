/*
 * Offers a deprecated read-only endpoint that returns the node instances supplied by
 * NetInterfaceService as one unpaged collection. It uses the same service as the address-type and
 * interface endpoints in this package.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.addrtype;

import com.dortedex.aam.admin.service.telephony.NetInterfaceService;

import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/nodeInstances")
@Deprecated
public class NodeInstancesController {

    @Autowired
    private NetInterfaceService netInterfaceService;

    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<NodeInstanceJson> getNodeInstances() {
        // The method takes no parameters, so the service's full list is returned without
        // filtering.
        List<NodeInstanceJson> nodeInstances = netInterfaceService.getNodeInstances();
        return new UnpagedCollectionWrapper<>(nodeInstances);
    }

}
