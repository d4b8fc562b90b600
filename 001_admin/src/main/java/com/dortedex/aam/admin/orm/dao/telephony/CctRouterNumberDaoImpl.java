/*
 * Implements CctRouterNumberDao with one shared Relation for CctRoutersNumber and a
 * Spring-injected DSConf. Both lookups return a single object through getJustOne instead of an
 * Optional.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctRoutersNumber;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.netspeaker.common.gen.enums.CcEDestType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CctRouterNumberDaoImpl implements CctRouterNumberDao {

    @Autowired
    private DSConf dsConf;

    Relation<CctRoutersNumber> relation = (new Relation<>(CctRoutersNumber.class)).withNonInsertableNulls();

    @Override
    public void saveCctRouterNumber(CctRoutersNumber cctRoutersNumber) {
        relation.save(dsConf, cctRoutersNumber);
    }

    @Override
    public CctRoutersNumber findByUserId(Integer userId) {
        // Filters on destType equal to the USER code and on destId equal to userId, so only
        // numbers routed to that user match.
        return NeedOneUtil.getJustOne(relation.loadManyByFields(dsConf, Map.of("destType", CcEDestType.USER.getCode(),
                "destId", userId)), CctRoutersNumber.class);
    }

    @Override
    public CctRoutersNumber findByPhoneNumber(String phone) {
        // Passes the phone string as given as the value for the prefixnum field.
        return NeedOneUtil.getJustOne(relation.loadManyByFields(dsConf, Map.of("prefixnum",
                phone)), CctRoutersNumber.class);
    }

}
