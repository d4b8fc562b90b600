/*
 * Implements CctStationDao with a shared Relation for CctStations and a Spring-injected DSConf.
 * Save, list and delete use the shared relation, while the user lookup builds its own.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctStations;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CctStationDaoImpl implements CctStationDao {

    @Autowired
    private DSConf dsConf;

    Relation<CctStations> relation = (new Relation<>(CctStations.class)).withNonInsertableNulls();

    @Override
    public void saveCctStation(CctStations cctStation) {
        relation.save(dsConf, cctStation);
    }

    @Override
    public CctStations findByUserId(Integer userId) {
        // The local relation, aliased cs, hides the shared field and omits withNonInsertableNulls;
        // it is used here only for reading.
        Relation<CctStations> relation = (new Relation<>(CctStations.class))
                .withAlias("cs");

        // Filters on userid, and getJustOne yields a single station rather than an Optional.
        return NeedOneUtil.getJustOne(relation.loadManyByFields(dsConf, Map.of("userid",
                userId)), CctStations.class);
    }

    @Override
    public List<CctStations> getCctStations() {
        return relation.loadManyAll(dsConf);
    }

    @Override
    public void delete(int id) {
        relation.deleteOneById(dsConf, id);
    }

}
