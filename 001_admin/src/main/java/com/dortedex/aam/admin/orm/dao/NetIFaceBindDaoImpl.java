/*
 * Saves, deletes and lists NetInterfaceBind rows, matching on the objectid, objecttype and
 * addrtypeid columns through one reusable Relation with no joins.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceBind;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NetIFaceBindDaoImpl implements NetIfaceBindDao {
    @Autowired
    private DSConf dsConf;

    private Relation<NetInterfaceBind> relation = new Relation<>(NetInterfaceBind.class);

    @Override
    public void saveNetInterfaceBind(NetInterfaceBind netInterfaceBind) {
        relation.save(dsConf, netInterfaceBind);
    }

    @Override
    public void deleteNetInterfaceBind(Integer interfaceId, int mediaInterfaceType, Integer addrTypeId) {
        // Deletes every row that matches all three values. Because Map.of is used, a null
        // interfaceId or addrTypeId throws NullPointerException.
        relation.deleteManyByFields(dsConf, Map.of("objectid", interfaceId, "objecttype", mediaInterfaceType, "addrtypeid", addrTypeId));
    }

    @Override
    public List<NetInterfaceBind> getNetInterfaceBinds(int mediaInterfaceType, Integer addrTypeId) {
        // Lists the binds of one object type and address type across all object ids.
        return relation.loadManyByFields(dsConf, Map.of("objecttype", mediaInterfaceType, "addrtypeid", addrTypeId));
    }

}
