/*
 * Reads and saves colours with nnmapper Relations over the injected DSConf.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamColour;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.key.PassedPrimaryKey;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamColourDaoImpl implements AamColourDao {

    @Autowired
    private DSConf dsConf;

    Relation<AamColour> relation = new Relation<>(AamColour.class).withAlias("c");

    @Override
    public List<AamColour> getColors() {
        // Orders by id through the "c" alias declared on the field relation.
        return relation.selectMany(dsConf, "order by c.id");
    }

    @Override
    public AamColour getColor(Integer colorId) {
        return relation.loadOneById(dsConf, colorId);
    }

    @Override
    public void save(AamColour color) {
        // The local relation shadows the field and declares id with PassedPrimaryKey, so saving
        // uses a different key setup than the reads do.
        Relation<AamColour> relation = new Relation<>(AamColour.class, new PassedPrimaryKey("id")).withAlias("c");
        relation.save(dsConf, color);
    }
}
