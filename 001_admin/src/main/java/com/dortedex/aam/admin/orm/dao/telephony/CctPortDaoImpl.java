/*
 * Implements CctPortDao with one shared Relation for CctPorts and a Spring-injected DSConf. Save,
 * Optional load by id and delete by id each map to one relation call.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctPorts;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CctPortDaoImpl implements CctPortDao {
    @Autowired
    private DSConf dsConf;

    Relation<CctPorts> relation = (new Relation<>(CctPorts.class)).withNonInsertableNulls();

    @Override
    public void saveCctPort(CctPorts cctPort) {
        relation.save(dsConf, cctPort);
    }

    @Override
    public Optional<CctPorts> loadById(Integer id) {
        return relation.loadOneByIdOpt(dsConf, id);
    }

    @Override
    public void delete(Integer id) {
        relation.deleteOneById(dsConf, id);
    }
}
