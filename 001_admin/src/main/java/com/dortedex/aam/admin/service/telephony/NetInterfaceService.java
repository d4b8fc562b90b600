/*
 * Declares reads of address types with their assigned interface addresses, of interface addresses
 * per node and of node instances. It also declares assigning and unassigning interfaces, either by
 * interface and node or by address id.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.addrtype.NodeInstanceJson;

import java.util.List;

public interface NetInterfaceService {
    NetInterfaceAddrTypeJson getNetInterfaceAddrType(String addrType);
    void unassignInterface(String addrType, Integer interfaceId, Integer nodeId);
    void assignInterface(String addrType, Integer interfaceId, Integer nodeId);
    void unassignInterfaceAdr(String addrType, Integer interfaceAddrId);
    void assignInterfaceAdr(String addrType, Integer interfaceAddrId);
    List<NetInterfaceFlatJson> getNetInterfaces(Integer nodeId);
    List<NodeInstanceJson> getNodeInstances();
}
