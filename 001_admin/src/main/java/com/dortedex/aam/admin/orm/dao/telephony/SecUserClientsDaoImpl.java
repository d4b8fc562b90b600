/*
 * Spring component that offers load, save and delete by id plus load-all for SecUserClients, with
 * every call going through one Relation and the injected DSConf.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SecUserClients;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SecUserClientsDaoImpl implements SecUserClientsDao {

    @Autowired
    private DSConf dsConf;

    Relation<SecUserClients> relation = new Relation<>(SecUserClients.class)
            .withNonInsertableNulls();

    @Override
    public SecUserClients getSecUserClients(int id) {
        return relation.loadOneById(dsConf, id);
    }

    @Override
    public void save(SecUserClients secUserClient) {
        relation.save(dsConf, secUserClient);
    }

    @Override
    public void delete(int id) {
        relation.deleteOneById(dsConf, id);
    }

    @Override
    public List<SecUserClients> getSecUserClients() {
        // Reads the whole table with no filter and no ordering in this call, so the result grows
        // with the number of stored clients.
        return relation.loadManyAll(dsConf);
    }
}
