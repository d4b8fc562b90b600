/*
 * Implements CctRouterDao for CctRouters with a Spring-injected DSConf. Lookup by name and the
 * plain save use one shared relation. The save with properties builds its own relation that joins
 * CctProperties.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctProperties;
import com.dortedex.aam.admin.db.model.sub.CctRouters;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.netspeaker.common.gen.enums.CcEDestType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.SimpleQuery;
import cz.nn.nnmapper.ToOne;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CctRouterDaoImpl implements CctRouterDao {

    @Autowired
    private DSConf dsConf;

    Relation<CctRouters> relation = (new Relation<>(CctRouters.class)).withNonInsertableNulls();

    @Override
    public Optional<CctRouters> findCctRoutersByName(String name) {
        // Matches on name, and getOneOpt reduces the matches to an Optional.
        List<CctRouters> objs = relation.loadManyByFields(dsConf, Map.of("name", name));
        return NeedOneUtil.getOneOpt(objs, CctRouters.class);
    }

    @Override
    public void saveCctRouters(CctRouters cctRouter) {
        relation.save(dsConf, cctRouter);
    }

    /**
     * Builds a fresh relation on each call: CctRouters is aliased cr, and a ToOne join to
     * CctProperties is aliased cp. The join is limited by outdest_type equal to the ROUTER code,
     * bound as TYPE_ROUTER. The local variable hides the field of the same name.
     */
    @Override
    public void saveCctRoutersWithProperties(CctRouters cctRouter) {
        // saves the router together with its properties of the router destination type
        Relation<CctRouters> relation = (new Relation<>(CctRouters.class))
                .withAlias("cr")
                .withNonInsertableNulls()
                .withJoins(
                        new ToOne<>(CctProperties.class).withAlias("cp")
                                .withCondition(new SimpleQuery("outdest_type=:TYPE_ROUTER",
                                        Map.of("TYPE_ROUTER", CcEDestType.ROUTER.getCode())))
                                .withNonInsertableNulls()
                );

        // Saves through the joined local relation, not the shared field.
        relation.save(dsConf, cctRouter);
    }

}
