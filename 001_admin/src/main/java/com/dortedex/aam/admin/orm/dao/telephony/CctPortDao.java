/*
 * Contract for saving CctPorts records, deleting one by id and loading one by id as an Optional.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctPorts;

import java.util.Optional;

public interface CctPortDao {
    void saveCctPort(CctPorts cctPort);

    void delete(Integer id);

    Optional<CctPorts> loadById(Integer id);
}
