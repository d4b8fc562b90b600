/*
 * Contract for reading NetInterfaceAddrType by id or by name and for saving it.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;

public interface NetIfaceAddrTypeDao {
    NetInterfaceAddrType getNetInterfaceAddrType(Integer id);

    NetInterfaceAddrType getNetInterfaceAddrType(String name);

    void saveNetInterfaceAddrType(NetInterfaceAddrType netInterfaceAddrType);
}
