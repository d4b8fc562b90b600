/*
 * Loads the single global property row once and keeps it in a field, so later reads skip the
 * database until invalidateCache clears it. Saving writes through without updating the cached
 * copy.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamGlobalProp;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamGlobalPropDaoImpl implements AamGlobalPropDao {

    @Autowired private DSConf dsConf;

    private AamGlobalProp aamGlobalProp;
    private Relation<AamGlobalProp> relation = new Relation(AamGlobalProp.class);

    @Override
    public AamGlobalProp getAamGlobalProp() {
        if (aamGlobalProp != null) {
            return aamGlobalProp;
        }
        List<AamGlobalProp> aamGlobalProps = relation.loadManyAll(dsConf);
        // Zero or several rows throw IllegalStateException, and nothing is cached in that case.
        if (aamGlobalProps.size() != 1) {
            throw new IllegalStateException("Expected to have just one record in AamGlobalProp but found " + aamGlobalProps.size());
        }
        return aamGlobalProp = aamGlobalProps.get(0);
    }

    @Override
    public void saveAamGlobalProp(AamGlobalProp aamGlobalProp) {
        // The cached field is left untouched, so callers wanting the next read to reflect this
        // save must call invalidateCache.
        relation.save(dsConf, aamGlobalProp);
    }

    @Override
    public void invalidateCache() {
        aamGlobalProp = null;
    }
}
