/*
 * Contract for listing interface addresses overall, per node or per assigned address type, and for
 * loading one by id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddr;

import java.util.List;

public interface NetInterfaceAddrDao {
    List<NetInterfaceAddr> getNetInterfaces();

    List<NetInterfaceAddr> getNetInterfaces(int nodeId);

    List<NetInterfaceAddr> getNetInterfacesAssigned(Integer addrTypeId);

    NetInterfaceAddr getNetInterfaceAddr(Integer interfaceAddrId);
}
