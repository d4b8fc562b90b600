/*
 * Spring component for CctUsers records: it saves them, loads one by id, deletes one by id and
 * loads all, and each method delegates to one shared Relation together with the injected DSConf.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctUsers;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CctUserDaoImpl implements CctUserDao {

    @Autowired
    private DSConf dsConf;

    /**
     * Built once for each instance; every method passes it the same injected dsConf, so injection
     * picks the data source and this field does not.
     */
    Relation<CctUsers> relation = new Relation<>(CctUsers.class)
            .withNonInsertableNulls();

    @Override
    public void saveCctUser(CctUsers cctUser) {
        relation.save(dsConf, cctUser);
    }

    @Override
    public CctUsers loadById(Integer userId) {
        return relation.loadOneById(dsConf, userId);
    }

    @Override
    public void delete(Integer userId) {
        relation.deleteOneById(dsConf, userId);
    }

    @Override
    public List<CctUsers> getCctUsers() {
        return relation.loadManyAll(dsConf);
    }
}
