/*
 * Contract for saving, deleting and listing interface binds keyed by interface id, media interface
 * type and address type id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceBind;

import java.util.List;

public interface NetIfaceBindDao {
    void saveNetInterfaceBind(NetInterfaceBind netInterfaceBind);

    void deleteNetInterfaceBind(Integer interfaceId, int mediaInterfaceType, Integer addrTypeId);

    List<NetInterfaceBind> getNetInterfaceBinds(int mediaInterfaceType, Integer addrTypeId);
}
