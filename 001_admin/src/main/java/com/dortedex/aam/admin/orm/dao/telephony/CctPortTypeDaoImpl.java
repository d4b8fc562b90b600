/*
 * Implements CctPortTypeDao with one shared Relation for CctPortTypes and a Spring-injected
 * DSConf.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctPortTypes;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CctPortTypeDaoImpl implements CctPortTypeDao {

    @Autowired
    private DSConf dsConf;

    Relation<CctPortTypes> relation = (new Relation<>(CctPortTypes.class)).withNonInsertableNulls();

    @Override
    public Optional<CctPortTypes> findByName(String portTypeName) {
        // Loads all rows with the given name, then getOneOpt turns that list into an Optional.
        List<CctPortTypes> objs =  relation.loadManyByFields(dsConf, Map.of("name", portTypeName));
        return NeedOneUtil.getOneOpt(objs, CctPortTypes.class);
    }

    @Override
    public void save(CctPortTypes cctPortTypes) {
        // Delegates to the same shared relation used for lookups.
        relation.save(dsConf, cctPortTypes);
    }

}
