/*
 * Saves NetAddrContainer records and finds the container that belongs to an owner. Both methods
 * use one Relation aliased nac, which joins NetAddrRange as a to-many aliased nar and marked
 * withDeleteOrphan. Saves and loads therefore carry the same range join configuration.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetAddrContainer;
import com.dortedex.aam.admin.db.model.sub.NetAddrRange;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NetAddrContainerDaoImpl implements NetAddrContainerDao {
    @Autowired
    private DSConf dsConf;

    private Relation<NetAddrContainer> relation = new Relation<>(NetAddrContainer.class)
            .withAlias("nac")
            .withJoins
                    (
                            new ToMany<>(NetAddrRange.class)
                                    .withAlias("nar")
                                    .withDeleteOrphan()
                    );

    @Override
    public void saveNetAddrContainer(NetAddrContainer netAddrContainer) {
        relation.save(dsConf, netAddrContainer);
    }

    @Override
    public NetAddrContainer getNetAddrContainer(int netEAddrContainerOwnerType, Integer ownerId) {
        // Looks up by the ownertype and ownerid columns. Map.of rejects a null ownerId with
        // NullPointerException before any query runs.
        List<NetAddrContainer> netAddrContainers = relation.loadManyByFields(dsConf, Map.of("ownertype", netEAddrContainerOwnerType, "ownerid", ownerId));
        // Exactly one container must exist. Finding none or several both throw
        // IllegalArgumentException, with messages naming the owner type and id.
        if (netAddrContainers.size() == 0) throw new IllegalArgumentException(
                "No predefined net_addr_container with ownerType "+netEAddrContainerOwnerType+" and ownerId "+ownerId+" found");
        if (netAddrContainers.size() > 1) throw new IllegalArgumentException(
                "Multiple ambigious net_addr_container with ownerType "+netEAddrContainerOwnerType+" and ownerId "+ownerId+" found");
        return netAddrContainers.get(0);
    }
}
