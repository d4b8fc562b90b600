/*
 * Serves a deprecated REST resource for one network-interface address type, handing all work to
 * NetInterfaceService. The GET returns the type wrapped in a SingleWrapper, but only for the
 * literal name held in ADDR_TYPE_NAME. PUT assigns an interface on a node to the type and DELETE
 * removes it. Both take an interfaceId,nodeId pair from one path segment and check that exactly
 * two numbers arrived before calling the service.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.addrtype;

import com.dortedex.aam.admin.service.telephony.NetInterfaceAddrTypeJson;
import com.dortedex.aam.admin.service.telephony.NetInterfaceService;

import cz.nn.common.spring.web.page.SingleWrapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/addrTypes/{addrType}")
@Deprecated
public class AddrTypeController {

    /**
     * The only addrType that getAddrType accepts. The comparison uses String.equals, so it is
     * case-sensitive.
     */
    public static final String ADDR_TYPE_NAME = "Primary";

    @Autowired
    private NetInterfaceService netInterfaceService;

    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public SingleWrapper<NetInterfaceAddrTypeJson> getAddrType(@PathVariable String addrType) {
        // Any other value, for example "primary", throws IllegalStateException before the service
        // is called.
        if (!ADDR_TYPE_NAME.equals(addrType)) {
            throw new IllegalStateException("Illegal addr type " + addrType);
        }
        NetInterfaceAddrTypeJson addrTypeJson = netInterfaceService.getNetInterfaceAddrType(addrType);
        return new SingleWrapper<>(addrTypeJson);
    }

    @DeleteMapping("interfaces/{interfaceIdNodeId}")
    public void unassignInterface(@PathVariable String addrType, @PathVariable List<Integer> interfaceIdNodeId) {
        // Spring splits the path segment on commas, so "interfaces/12,3" gives [12, 3], meaning
        // interfaceId 12 and nodeId 3. A lone "12" or "12,3,5" is rejected here.
        if (interfaceIdNodeId.size() != 2) {
            throw new IllegalArgumentException("Not valid number of interface identfiers, which must be: interfaceId,nodeId");
        }
        // The addrType is passed on as given. The equality check in the GET is not repeated here
        // or in assignInterface.
        netInterfaceService.unassignInterface(addrType, interfaceIdNodeId.get(0), interfaceIdNodeId.get(1));
    }

    @PutMapping("interfaces/{interfaceIdNodeId}")
    public void assignInterface(@PathVariable String addrType, @PathVariable List<Integer> interfaceIdNodeId) {
        if (interfaceIdNodeId.size() != 2) {
            throw new IllegalArgumentException("Not valid number of interface identfiers, which must be: interfaceId,nodeId");
        }
        netInterfaceService.assignInterface(addrType, interfaceIdNodeId.get(0), interfaceIdNodeId.get(1));
    }

}
