/*
 * Spring component that persists SipStackCfg rows against the data source registered as
 * publicDSConf. The simple operations share one static relation, while loadMany builds a joined
 * relation on each call so every result also carries its virtual address, port info and digest
 * realm.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.PsPortInfo;
import com.dortedex.aam.admin.db.model.sub.PsVirtAddr;
import com.dortedex.aam.admin.db.model.sub.SecDigestRealms;
import com.dortedex.aam.admin.db.model.sub.SipStackCfg;

import cz.nn.netspeaker.common.gen.enums.SipStackECfgType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Join;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SipStackCfgDaoImpl implements SipStackCfgDao {

    /**
     * Static and without an alias, it is shared by all instances and also skips nulls on update;
     * loadMany uses its own aliased relation instead.
     */
    private static final Relation<SipStackCfg> RELATION = new Relation<>(SipStackCfg.class)
            .withNonInsertableNulls()
            .withNonUpdatableNulls();

    @Autowired
    @Qualifier(value = "publicDSConf")
    private DSConf dsConf;

    @Override
    public void save(SipStackCfg sipStackCfg) {
        RELATION.save(dsConf, sipStackCfg);
    }

    @Override
    public SipStackCfg load(int id) {
        return RELATION.loadOneById(dsConf, id);
    }

    @Override
    public void delete(int id) {
        RELATION.deleteOneById(dsConf, id);
    }

    @Override
    public void deleteByPort(int virtaddr) {
        // Removes every configuration whose port column equals the virtaddr, not just one.
        RELATION.deleteManyByFields(dsConf, Map.of("port", virtaddr));
    }

    /**
     * vrati zaznamy podle typu, cte i port a realm
     */
    @Override
    public List<SipStackCfg> loadMany(SipStackECfgType sipType) {
        // The aliases ssc, pva, ppi and sdr on this relation and its joins must match those in the
        // SQL below.
        Relation<SipStackCfg> relation = new Relation<>(SipStackCfg.class).withAlias("ssc")
                .withJoins(new Join[] {new ToOnePrim(PsVirtAddr.class).withAlias("pva"),
                        new ToOnePrim(PsPortInfo.class).withAlias("ppi"),
                        new ToOnePrim(SecDigestRealms.class).withAlias("sdr")});
        // The inner joins drop configs that have no matching virtual address or realm, while the
        // left join keeps configs whose port has no ps_port_info row. The enum is bound by its
        // code, so a null sipType throws a NullPointerException.
        List<SipStackCfg> selectMany = relation.selectMany(dsConf,
                "join ps_virt_addr pva on pva.virtaddr=ssc.port "
                        + "left join ps_port_info ppi on ppi.virtaddr=pva.virtaddr "
                        + "join sec_digest_realms sdr on sdr.id=ssc.realmid "
                        + "where ssc.type=:sipType", Map.of("sipType", sipType.getCode()));
        return selectMany;
    }

    @Override
    public List<SipStackCfg> loadByPort(Integer virtaddr) {
        // Uses the same port filter as deleteByPort, and a null virtaddr fails in Map.of.
        return RELATION.loadManyByFields(dsConf, Map.of("port",virtaddr));
    }
}
