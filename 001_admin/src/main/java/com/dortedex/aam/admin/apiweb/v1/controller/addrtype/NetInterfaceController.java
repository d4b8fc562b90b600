/*
 * Lists network interfaces as flat JSON records through a deprecated read-only endpoint. The
 * optional nodeId query parameter can narrow the list to one node. The service's list is returned
 * whole inside an UnpagedCollectionWrapper, with no paging or sorting added here.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.addrtype;

import com.dortedex.aam.admin.service.telephony.NetInterfaceFlatJson;
import com.dortedex.aam.admin.service.telephony.NetInterfaceService;

import cz.nn.common.spring.web.page.UnpagedCollectionWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/netInterfaces")
@Deprecated
public class NetInterfaceController {

    @Autowired
    private NetInterfaceService netInterfaceService;

    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public UnpagedCollectionWrapper<NetInterfaceFlatJson> getNetInterfaces(
            @RequestParam(value = "nodeId", required = false) Integer nodeId) {
        // When the query parameter is absent, nodeId is null and is handed to the service
        // unchanged.
        List<NetInterfaceFlatJson> netInterfaces = netInterfaceService.getNetInterfaces(nodeId);
        return new UnpagedCollectionWrapper<>(netInterfaces);
    }

}
