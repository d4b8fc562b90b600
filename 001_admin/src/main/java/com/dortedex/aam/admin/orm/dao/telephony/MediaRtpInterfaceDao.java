/*
 * Contract for saving and deleting MediaRtpInterface records and for finding at most one of them
 * by virtual address, address type and bound object type.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.MediaRtpInterface;

import java.util.Optional;

public interface MediaRtpInterfaceDao {

    void saveMediaRtpInterface(MediaRtpInterface mediaRtpInterface);

    void deleteRtpInterface(Integer interfaceId);

    Optional<MediaRtpInterface> getMediaRtpInterfaceByVirtaddr(Integer virtaddr, Integer addrTypeId, Integer objectType);
}
