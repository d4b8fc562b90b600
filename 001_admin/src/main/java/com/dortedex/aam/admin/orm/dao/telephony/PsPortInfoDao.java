/*
 * Contract for saving and deleting PsPortInfo rows and for looking up the one tied to a virtaddr,
 * returned as an Optional.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.PsPortInfo;

import java.util.Optional;

public interface PsPortInfoDao {

    void save(PsPortInfo psPortInfo);

    Optional<PsPortInfo> loadByVirtaddr(int virtaddr);

    void delete(Integer id);
}
