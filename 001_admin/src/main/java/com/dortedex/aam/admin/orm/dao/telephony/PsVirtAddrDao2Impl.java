/*
 * Spring component that persists PsVirtAddr records through a private Relation, looking them up
 * either by primary key or by the name and stackid columns together.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.PsVirtAddr;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PsVirtAddrDao2Impl implements PsVirtAddrDao2 {

    @Autowired
    private DSConf dsConf;

    private Relation<PsVirtAddr> relation = new Relation<>(PsVirtAddr.class)
            .withNonInsertableNulls();

    @Override
    public void save(PsVirtAddr psVirtAddr) {
        relation.save(dsConf, psVirtAddr);
    }

    @Override
    public Optional<PsVirtAddr> findByNameAndStack(String portTypeName, int psPortProtocolStackId) {
        // Both columns must match. A null portTypeName makes Map.of throw a NullPointerException,
        // and NeedOneUtil.getOneOpt reduces the list to an Optional.
        return NeedOneUtil.getOneOpt(
                relation.loadManyByFields(dsConf, Map.of("name", portTypeName, "stackid", psPortProtocolStackId)),
                PsVirtAddr.class);
    }

    @Override
    public void deleteByVirtaddr(Integer virtaddr) {
        // The virtaddr is passed as the primary-key value, so this deletes the same row that
        // loadPsVirt would return for that number.
        relation.deleteOneById(dsConf, virtaddr);
    }

    @Override
    public PsVirtAddr loadPsVirt(Integer id) {
        return relation.loadOneById(dsConf, id);
    }
}
