/*
 * Contract for saving PsVirtAddr records, finding one by name and stack id, loading one by id and
 * deleting one by virtaddr.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.PsVirtAddr;

import java.util.Optional;

public interface PsVirtAddrDao2 {

    void save(PsVirtAddr psVirtAddr);

    Optional<PsVirtAddr> findByNameAndStack(String portTypeName, int psPortProtocolStackId);

    void deleteByVirtaddr(Integer virtaddr);

    PsVirtAddr loadPsVirt(Integer id);
}
