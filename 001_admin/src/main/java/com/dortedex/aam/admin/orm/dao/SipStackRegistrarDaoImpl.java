/*
 * Implements SipStackRegistrarDao by saving through a Relation built withNonInsertableNulls, using
 * the field-injected DSConf.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.SipStackRegistrar;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SipStackRegistrarDaoImpl implements SipStackRegistrarDao {

    @Autowired
    private DSConf dsConf;

    Relation<SipStackRegistrar> relation =
            new Relation<>(SipStackRegistrar.class).withNonInsertableNulls();

    @Override
    public SipStackRegistrar save(SipStackRegistrar sipStackRegistrar) {
        relation.save(dsConf, sipStackRegistrar);
        // Returns the same instance the caller passed in, not a copy reloaded from the database.
        return sipStackRegistrar;
    }
}
