/*
 * Repository that persists SipStackRemoteServers records through a Relation, using the DSConf
 * received by constructor injection.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SipStackRemoteServers;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class SipStackRemoteServersDaoImpl implements SipStackRemoteServersDao {

    private final DSConf dsConf;

    public SipStackRemoteServersDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    /**
     * Field initializers run before the constructor body, so the relation exists before dsConf is
     * assigned; it only needs dsConf once a method is called.
     */
    Relation<SipStackRemoteServers> relation = new Relation<>(SipStackRemoteServers.class)
            .withNonInsertableNulls()
            .withNonUpdatableNulls();

    @Override
    public void save(SipStackRemoteServers server) {
        relation.save(dsConf, server);
    }

    @Override
    public SipStackRemoteServers load(Integer serverId) {
        return relation.loadOneById(dsConf, serverId);
    }

    @Override
    public void delete(int serverId) {
        // The id is an int here, so no null can reach the relation, unlike the Integer that load
        // takes.
        relation.deleteOneById(dsConf, serverId);
    }

    @Override
    public List<SipStackRemoteServers> getSipStackRemoteServers() {
        return relation.loadManyAll(dsConf);
    }

}
