/*
 * Loads and saves AamSite rows, either alone or joined to their AamProp record. Two shared
 * relations are kept: relation joins aam_prop under alias aap and serves the list, with-prop read
 * and with-prop save, while relationSimple covers the site table alone. The private leader site is
 * found through a join to aam_global_prop, and its prop is then loaded separately. That site is
 * cached in a field after the first lookup and stays cached until invalidateCache clears it.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.SimpleQuery;
import cz.nn.nnmapper.ToOne;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AamSiteDaoImpl implements AamSiteDao {

    @Autowired
    private DSConf dsConf;

    private AamSite privateLeaderSite;


    /**
     * The aas and aap aliases must match the table aliases written in the SQL fragments passed to
     * selectMany and selectOne below.
     */
    Relation<AamSite> relation = new Relation<>(AamSite.class)
            .withAlias("aas")
            .withJoins(new ToOne<>(AamProp.class).withAlias("aap"));

    Relation<AamSite> relationSimple = new Relation<>(AamSite.class).withAlias("aas");

    @Override
    public AamSite getPrivateLeaderSite() {
        // A cached value skips both queries, so invalidateCache must be called after the leader
        // site or its prop changes for the next call to reload them.
        if (privateLeaderSite != null) {
            return privateLeaderSite;
        }
        privateLeaderSite = NeedOneUtil.getJustOne(relationSimple.loadMany(dsConf,
                new  SimpleQuery("join aam_global_prop agp on aas.uuid=agp.uuid")),AamSite.class);
        Relation<AamProp> relationAamProp = new Relation<>(AamProp.class);
        // The prop is matched on objectid equal to the site id and objecttype equal to the SITE
        // code, then attached to the cached site object.
        AamProp aamProp = NeedOneUtil.getJustOne(relationAamProp.loadManyByFields(dsConf,
                Map.of("objectid",privateLeaderSite.getId() ,"objecttype",NetspkEAamPropType.SITE.getCode())), AamProp.class);
        privateLeaderSite.setAamProp(aamProp);
        return privateLeaderSite;
    }

    @Override
    public void invalidateCache() {
        privateLeaderSite = null;
    }

    @Override
    public AamSite getAamSite(int id) {
        Relation<AamSite> relation = new Relation<>(AamSite.class).withAlias("aas");
        AamSite aamSite = relation.loadOneById(dsConf, id);
        return aamSite;
    }

    @Override
    public List<AamSite> getAamSites() {
        List<AamSite> aamSites = relation.selectMany( dsConf,
                        "join aam_prop aap on (aap.objectid=aas.id and aap.objecttype=:objectType)" ,
                Map.of("objectType", NetspkEAamPropType.SITE.getCode()));
        return aamSites;
    }

    @Override
    public AamSite getAamSiteWithProp(int id) {
        AamSite aamSite = relation.selectOne(dsConf,
                "join aam_prop aap on aas.id=aap.objectid and aap.objecttype=1 where aas.id=:siteId",
                Map.of("siteId", id));

        return aamSite;
    }

    @Override
    public void saveAamSiteWithProp(AamSite aamSite) {
        relation.save(dsConf, aamSite);
    }

    @Override
    public void saveAamSite(AamSite aamSite) {
        relationSimple.save(dsConf, aamSite);
    }


}
