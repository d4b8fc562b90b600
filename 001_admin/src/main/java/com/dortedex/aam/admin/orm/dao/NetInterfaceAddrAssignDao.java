/*
 * Contract for assigning an interface address to a node under an address type, removing that
 * assignment, and finding the assigned one.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrAssign;

import java.util.Optional;

public interface NetInterfaceAddrAssignDao {
    void assign(Integer addrTypeId, Integer interfaceId, Integer nodeId);

    void unassign(Integer addrTypeId, Integer interfaceId, Integer nodeId);

    Optional<NetInterfaceAddrAssign> getAssignedInterface(Integer addrTypeId, Integer nodeId);
}
