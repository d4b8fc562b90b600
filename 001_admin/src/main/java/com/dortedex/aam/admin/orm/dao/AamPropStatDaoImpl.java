/*
 * Reads the stat row of one prop from aam_prop_stat by its propid and returns it through
 * RsCommand.getOne as an Optional.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamPropStat;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;

import java.util.Map;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Repository;

@Slf4j
@Repository
@AllArgsConstructor
public class AamPropStatDaoImpl implements AamPropStatDao {

    private final DSConf dsConf;

    private final Relation<AamPropStat> relation = new Relation<>(AamPropStat.class);



    @Override
    public Optional<AamPropStat> findByPropid(int propId) {
        // The :propId placeholder is filled from the map key propId below, so the two names must
        // match.
        String sql = "select * from aam_prop_stat where propid = :propId";
        return RsCommand.getOne(dsConf, AamPropStat.class, sql, Map.of("propId", propId));
    }
}
