/*
 * Contract for SipStackCfg records: save, load and delete by id, bulk delete and lookup by port
 * virtaddr, and listing by configuration type.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SipStackCfg;

import cz.nn.netspeaker.common.gen.enums.SipStackECfgType;

import java.util.List;

public interface SipStackCfgDao {

    void save(SipStackCfg sipStackCfg);

    SipStackCfg load(int id);

    void delete(int id);

    void deleteByPort(int virtaddr);

    List<SipStackCfg> loadMany(SipStackECfgType sipType);

    List<SipStackCfg> loadByPort(Integer virtaddr);
}
