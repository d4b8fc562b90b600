/*
 * Spring component that persists MediaRtpInterface records: saving and deleting go straight to the
 * relation, while the lookup joins the interface binding table so it can filter by address type.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpInterface;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.SimpleQuery;

import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MediaRtpInterfaceDaoImpl implements MediaRtpInterfaceDao {

    @Autowired
    private DSConf dsConf;

    /**
     * The hand-written join in getMediaRtpInterfaceByVirtaddr refers to the alias nri, so the two
     * must change together.
     */
    Relation<MediaRtpInterface> relation = new Relation<>(MediaRtpInterface.class)
            .withAlias("nri").withNonInsertableNulls();

    @Override
    public void saveMediaRtpInterface(MediaRtpInterface mediaRtpInterface) {
        relation.save(dsConf, mediaRtpInterface);
    }

    @Override
    public void deleteRtpInterface(Integer interfaceId) {
        relation.deleteOneById(dsConf, interfaceId);
    }

    @Override
    public Optional<MediaRtpInterface> getMediaRtpInterfaceByVirtaddr(Integer virtaddr, Integer addrTypeId, Integer objectType) {
        // Matches interfaces whose id is bound in net_interface_bind with the given object type
        // and address type. NeedOneUtil.getOneOpt turns the resulting list into an Optional, and
        // any null argument makes Map.of throw a NullPointerException.
        return NeedOneUtil.getOneOpt(
                relation.loadMany(dsConf,
                        new SimpleQuery("join net_interface_bind nib on (nib.objectid=nri.id and nib.objecttype="
                                + ":objecttype) where nri.virtaddr=:virtaddr and nib.addrtypeid=:addrtypeid",
                                Map.of("objecttype", objectType, "virtaddr", virtaddr, "addrtypeid", addrTypeId))),
                MediaRtpInterface.class);
    }
}
