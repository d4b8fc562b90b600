/*
 * Reads interface addresses, mostly by running SQL fragments through Relations whose aliases match
 * the fragments' tables. Each address row nia joins its net_interface ni on node and interface id,
 * and its db_itf_instances row d on node id. Every list query drops addresses containing a colon.
 * The assigned variant also joins net_interface_addr_assign as niaa, and the single load by id
 * uses a relation with no joins.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfInstances;
import com.dortedex.aam.admin.db.model.sub.NetInterface;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddr;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrAssign;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NetInterfaceAddrDaoImpl implements NetInterfaceAddrDao {

    @Autowired
    private DSConf dsConf;

    /**
     * Has no joins and is used only for the plain load by id.
     */
    private Relation<NetInterfaceAddr> relationPure = new Relation<>(NetInterfaceAddr.class);

    /**
     * The aliases nia, ni and d must stay in step with the SQL below. The ToOnePrim joins target
     * the netInterface and dbItfInstance properties.
     */
    private Relation<NetInterfaceAddr> relation =
            new Relation<>(NetInterfaceAddr.class).withAlias("nia")
                    .withJoins
                            (
                                    new ToOnePrim<>(NetInterface.class, "netInterface").withAlias("ni"),
                                    new ToOnePrim<>(DbItfInstances.class, "dbItfInstance").withAlias("d")
                            );

    /**
     * Same as relation plus a to-one join aliased niaa, which only the assigned query's SQL
     * provides.
     */
    private Relation<NetInterfaceAddr> relationWithAssign =
            new Relation<>(NetInterfaceAddr.class).withAlias("nia")
                    .withJoins
                            (
                                    new ToOnePrim<>(NetInterface.class, "netInterface").withAlias("ni"),
                                    new ToOnePrim<>(DbItfInstances.class, "dbItfInstance").withAlias("d"),
                                    new ToOne<NetInterfaceAddr, NetInterfaceAddrAssign>(NetInterfaceAddrAssign.class).withAlias("niaa")
                            );


    @Override
    public List<NetInterfaceAddr> getNetInterfaces() {
        // There is no where clause, so the colon filter sits in the inner join on d. Rows failing
        // it drop out just as under a where, and null addresses are kept.
        return relation.selectMany(dsConf, "join net_interface ni on nia.nodeid=ni.nodeid and nia.itfid=ni.id " +
                "join db_itf_instances d on nia.nodeid=d.id " +
                "and (nia.ipaddr not like '%:%' or nia.ipaddr is null)");
    }

    @Override
    public List<NetInterfaceAddr> getNetInterfaces(int nodeId) {
        return relation.selectMany(dsConf,
                "join net_interface ni on nia.nodeid=ni.nodeid and nia.itfid=ni.id " +
                        "join db_itf_instances d on nia.nodeid=d.id " +
                        "where nia.nodeid=:nodeId " +
                        "and (nia.ipaddr not like '%:%' or nia.ipaddr is null)",
                Map.of("nodeId", nodeId));
    }

    @Override
    public List<NetInterfaceAddr> getNetInterfacesAssigned(Integer addrTypeId) {
        // An address counts as assigned when an assign row matches both its node and its id. For
        // example, with address type 3, only addresses assigned under type 3 come back.
        return relationWithAssign.selectMany(dsConf, "join net_interface_addr_assign niaa on niaa.nodeid=nia.nodeid and niaa.addrid=nia.id " +
                        "join net_interface ni on nia.nodeid=ni.nodeid and nia.itfid=ni.id " +
                        "join db_itf_instances d on nia.nodeid=d.id " +
                        "where niaa.addrtypeid=:addrtypeid " +
                        "and (nia.ipaddr not like '%:%' or nia.ipaddr is null)",
                Map.of("addrtypeid", addrTypeId));
    }

    @Override
    public NetInterfaceAddr getNetInterfaceAddr(Integer interfaceAddrId) {
        return relationPure.loadOneById(dsConf, interfaceAddrId);
    }
}
