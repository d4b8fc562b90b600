/*
 * Contract for reading, saving and deleting address types, with a name lookup that may be cached
 * and a call to drop that cache.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;

public interface NetInterfaceAddrTypeDao {
    NetInterfaceAddrType getNetInterfaceAddrType(Integer id);

    NetInterfaceAddrType getNetInterfaceAddrType(String name);

    void saveNetInterfaceAddrType(NetInterfaceAddrType netInterfaceAddrType);

    void deleteNetInterfaceAddrType(Integer id);

    void invalidateCache();
}
