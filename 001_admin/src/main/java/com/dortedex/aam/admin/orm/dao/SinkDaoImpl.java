/*
 * Implements SinkDao with a single Relation over AamDevSink, built withNonInsertableNulls. getSink
 * loads by id and save writes, both through the field-injected DSConf.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevSink;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SinkDaoImpl implements SinkDao {

    @Autowired
    private DSConf dsConf;

    Relation<AamDevSink> relation = new Relation<>(AamDevSink.class).withNonInsertableNulls();

    @Override
    public AamDevSink getSink(Integer id) {
        return relation.loadOneById(dsConf, id);
    }

    @Override
    public void save(AamDevSink aamSinkBox) {
        relation.save(dsConf, aamSinkBox);
    }
}
