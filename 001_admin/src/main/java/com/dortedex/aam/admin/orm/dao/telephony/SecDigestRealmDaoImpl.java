/*
 * Spring component that persists SecDigestRealms records; besides loading, saving and deleting by
 * id, it looks a realm up by the realm column.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SecDigestRealms;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SecDigestRealmDaoImpl implements SecDigestRealmDao {

    @Autowired
    private DSConf dsConf;

    Relation<SecDigestRealms> relation = new Relation<>(SecDigestRealms.class)
            .withNonInsertableNulls();

    @Override
    public Optional<SecDigestRealms> findRealmByName(String realm) {
        // Equality filter on the realm column. A null name makes Map.of throw, and
        // NeedOneUtil.getOneOpt turns the matching rows into an Optional.
        return NeedOneUtil.getOneOpt(relation.loadManyByFields(dsConf, Map.of("realm", realm)), SecDigestRealms.class);
    }

    @Override
    public void saveRealm(SecDigestRealms digestRealms) {
        relation.save(dsConf, digestRealms);
    }

    @Override
    public SecDigestRealms load(int id) {
        return relation.loadOneById(dsConf, id);
    }

    @Override
    public void delete(Integer realmid) {
        relation.deleteOneById(dsConf, realmid);
    }
}
