/*
 * Reads NetInterfaceAddrType by id or name and saves it, registered under the explicit bean name
 * telephonyNetInterfaceAddrTypeDao. Unlike NetInterfaceAddrTypeDaoImpl it keeps no cache, so every
 * lookup queries the database.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("telephonyNetInterfaceAddrTypeDao")
public class NetIfaceAddrTypeDaoImpl implements NetIfaceAddrTypeDao {
    @Autowired
    private DSConf dsConf;

    private final Relation<NetInterfaceAddrType> relation = new Relation<>(NetInterfaceAddrType.class);

    @Override
    public NetInterfaceAddrType getNetInterfaceAddrType(Integer id) {
        return relation.loadOneById(dsConf, id);
    }

    @Override
    public NetInterfaceAddrType getNetInterfaceAddrType(String name) {
        List<NetInterfaceAddrType> types = relation.loadManyByFields(dsConf, Map.of("name", name));
        // Loads all rows with that name and hands the list to NeedOneUtil.getJustOne, returning
        // its result.
        return NeedOneUtil.getJustOne(types, NetInterfaceAddrType.class);
    }

    @Override
    public void saveNetInterfaceAddrType(NetInterfaceAddrType netInterfaceAddrType) {
        relation.save(dsConf, netInterfaceAddrType);
    }
}
