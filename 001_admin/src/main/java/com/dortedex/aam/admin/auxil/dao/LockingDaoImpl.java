/*
 * Persists Locking records through the object mapper against the auxiliary data source
 * configuration. One relation, aliased lo and set with withNonInsertableNulls, is built once and
 * shared by every method.
 */
package com.dortedex.aam.admin.auxil.dao;

import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class LockingDaoImpl implements LockingDao {

    @Autowired
    @Qualifier("auxDSConf")
    private DSConf dsConf;

    private Relation<Locking> relation = new Relation<>(Locking.class).withAlias("lo").withNonInsertableNulls();

    @Override
    public void save(Locking locking) {
        relation.save(dsConf, locking);
    }

    @Override
    public Optional<Locking> load(int lockingType) {
        // Loads every row with the given locking type and reduces the list to an Optional through
        // NeedOneUtil.getOneOpt.
        return NeedOneUtil.getOneOpt(relation.loadManyByFields(dsConf, Map.of("lockingType", lockingType)), Locking.class);
    }

    @Override
    public void deleteById(int id) {
        relation.deleteOneById(dsConf, id);
    }

    @Override
    public void deleteByType(int type) {
        // This filter key is written locking_type, while load uses lockingType.
        relation.deleteManyByFields(dsConf, Map.of("locking_type", type));
    }

}
