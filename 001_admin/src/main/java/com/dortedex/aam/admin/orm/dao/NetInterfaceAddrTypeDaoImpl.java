/*
 * Reads, saves and deletes NetInterfaceAddrType rows and remembers name lookups in a synchronized
 * map. Only the name lookup reads or fills the map. Id lookups, saves and deletes go straight to
 * the database, so cached entries stay as loaded until invalidateCache swaps in an empty map.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NetInterfaceAddrTypeDaoImpl implements NetInterfaceAddrTypeDao {
    @Autowired
    private DSConf dsConf;

    private final Relation<NetInterfaceAddrType> relation = new Relation<>(NetInterfaceAddrType.class);

    /**
     * Keyed by type name, and holds the loaded entity objects, so later lookups return the same
     * instance.
     */
    private Map<String,NetInterfaceAddrType> netInterfaceAddrTypeMap = Collections.synchronizedMap(new HashMap<>());

    @Override
    public NetInterfaceAddrType getNetInterfaceAddrType(Integer id) {
        return relation.loadOneById(dsConf, id);
    }

    /**
     * Looks up the addr type by name, caching the name to addr type association.
     */
    @Override
    public NetInterfaceAddrType getNetInterfaceAddrType(String name) {
        NetInterfaceAddrType netInterfaceAddrType = netInterfaceAddrTypeMap.get(name);
        // On a cache miss the first call for a name queries and stores the result; a second call
        // returns the stored object with no query. A null name passes the map lookup, but Map.of
        // then throws NullPointerException.
        if (netInterfaceAddrType==null){
            List<NetInterfaceAddrType> types = relation.loadManyByFields(dsConf, Map.of("name", name));
            // Finding more or fewer than one row throws and caches nothing, so the next call
            // queries again.
            if (types.size()>1) throw new IllegalStateException("DB contains multiple addr types with the same name "+name);
            if (types.size()==0) throw new IllegalStateException("Missing addr type "+name);
            netInterfaceAddrType = types.get(0);
            netInterfaceAddrTypeMap.put(name, netInterfaceAddrType);
        }
        return netInterfaceAddrType;
    }

    @Override
    public void saveNetInterfaceAddrType(NetInterfaceAddrType netInterfaceAddrType) {
        relation.save(dsConf, netInterfaceAddrType);
    }

    @Override
    public void deleteNetInterfaceAddrType(Integer id) {
        relation.deleteOneById(dsConf, id);
    }

    @Override
    public void invalidateCache(){
        // Installs a new empty synchronized map, so the next lookup for any name queries the
        // database again.
        netInterfaceAddrTypeMap = Collections.synchronizedMap(new HashMap<>());
    }
}
