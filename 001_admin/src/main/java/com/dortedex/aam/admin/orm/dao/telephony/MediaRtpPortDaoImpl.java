/*
 * Spring component that saves MediaRtpPort rows and reads the one row recorded for a given
 * virtaddr.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpPort;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MediaRtpPortDaoImpl implements MediaRtpPortDao {

    @Autowired
    private DSConf dsConf;

    Relation<MediaRtpPort> relation = new Relation<>(MediaRtpPort.class)
            .withNonInsertableNulls();

    @Override
    public void saveRtpPort(MediaRtpPort mediaRtpPort) {
        relation.save(dsConf, mediaRtpPort);
    }

    @Override
    public MediaRtpPort getMediaRtpPort(Integer virtaddr) {
        // Loads every row with that virtaddr and hands the list to NeedOneUtil.getJustOne, which
        // returns a plain MediaRtpPort rather than an Optional; a null virtaddr fails in Map.of.
        return NeedOneUtil.getJustOne(
                relation.loadManyByFields(dsConf, Map.of("virtaddr", virtaddr)),
                MediaRtpPort.class);
    }
}
