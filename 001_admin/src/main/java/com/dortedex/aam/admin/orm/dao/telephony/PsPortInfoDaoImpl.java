/*
 * Spring component that stores PsPortInfo rows by id and looks one up by virtaddr.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.PsPortInfo;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PsPortInfoDaoImpl implements PsPortInfoDao {

    @Autowired
    private DSConf dsConf;

    Relation<PsPortInfo> relation = new Relation<>(PsPortInfo.class)
            .withNonInsertableNulls();

    @Override
    public void save(PsPortInfo psPortInfo) {
        relation.save(dsConf, psPortInfo);
    }

    @Override
    public Optional<PsPortInfo> loadByVirtaddr(int virtAddr) {
        // Filters on the virtaddr column, then NeedOneUtil.getOneOpt turns the list into an
        // Optional. The int parameter is boxed, so Map.of never sees a null here, unlike the
        // Integer id that delete takes.
        return NeedOneUtil.getOneOpt(relation.loadManyByFields(dsConf, Map.of("virtaddr", virtAddr)),
                PsPortInfo.class);
    }

    @Override
    public void delete(Integer id) {
        relation.deleteOneById(dsConf, id);
    }
}
