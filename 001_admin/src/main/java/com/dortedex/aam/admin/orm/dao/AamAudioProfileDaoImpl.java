/*
 * Reads and saves audio profiles through an nnmapper Relation over the injected DSConf.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamAudioProfile;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamAudioProfileDaoImpl implements AamAudioProfileDao {

    @Autowired
    private DSConf dsConf;

    /**
     * The alias "aap" is the one the where clause in getProfiles refers to.
     */
    private Relation<AamAudioProfile> relation = new Relation<>(AamAudioProfile.class)
            .withAlias("aap")
            .withNonInsertableNulls();

    @Override
    public List<AamAudioProfile> getProfiles(final Boolean nonPcm) {
        // Any non-null value, whether true or false, returns only profiles whose audioprop_codec
        // is not 0. Only null returns every profile.
        if (nonPcm != null) {
            return relation.selectMany(dsConf, "where aap.audioprop_codec<>0");
        } else {
            return relation.loadManyAll(dsConf);
        }
    }

    @Override
    public void save(AamAudioProfile aamAudioProfile) {
        relation.save(dsConf, aamAudioProfile);
    }
}
