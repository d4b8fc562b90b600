/*
 * Implements CctPropertiesDao with one shared Relation for CctProperties and a Spring-injected
 * DSConf, one relation call per method.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctProperties;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CctPropertiesDaoImpl implements CctPropertiesDao {
    @Autowired
    private DSConf dsConf;

    Relation<CctProperties> relation = (new Relation<>(CctProperties.class)).withNonInsertableNulls();

    @Override
    public void saveCctProperties(CctProperties cctProperties) {
        relation.save(dsConf, cctProperties);
    }

    @Override
    public Optional<CctProperties> getCctProperties(Integer id) {
        // The overload with an id returns an Optional.
        return relation.loadOneByIdOpt(dsConf, id);
    }

    @Override
    public List<CctProperties> getCctProperties() {
        // The overload without arguments loads every row through loadManyAll, with no filter.
        return relation.loadManyAll(dsConf);
    }

    @Override
    public void delete(Integer id) {
        relation.deleteOneById(dsConf, id);
    }

}
