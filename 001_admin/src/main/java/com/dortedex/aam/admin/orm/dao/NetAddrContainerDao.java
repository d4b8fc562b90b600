/*
 * Contract for saving an address container and finding the one owned by a given owner type and
 * owner id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetAddrContainer;

public interface NetAddrContainerDao {
    void saveNetAddrContainer(NetAddrContainer netAddrContainer);

    NetAddrContainer getNetAddrContainer(int netEAddrContainerOwnerType, Integer ownerId);
}
