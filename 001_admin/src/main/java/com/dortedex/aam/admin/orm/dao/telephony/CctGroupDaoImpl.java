/*
 * Implements CctGroupDao over one shared Relation mapping for CctGroups, with DSConf supplied by
 * Spring field injection. Each method is a single call on that relation.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctGroups;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CctGroupDaoImpl implements CctGroupDao {

    @Autowired
    private DSConf dsConf;

    Relation<CctGroups> relation = (new Relation<>(CctGroups.class)).withNonInsertableNulls();

    @Override
    public void saveCctGroup(CctGroups cctGroup) {
        relation.save(dsConf,cctGroup);
    }

    @Override
    public Optional<CctGroups> findCctGroupByName(String name) {
        // Fetches every row whose name matches, then getOneOpt reduces that list to an Optional.
        List<CctGroups> objs =  relation.loadManyByFields(dsConf, Map.of("name", name));
        return NeedOneUtil.getOneOpt(objs, CctGroups.class);
    }

    @Override
    public CctGroups getCctGroup(Integer id) {
        // Returns the object directly, not an Optional like the name lookup.
        return relation.loadOneById(dsConf, id);
    }

}
