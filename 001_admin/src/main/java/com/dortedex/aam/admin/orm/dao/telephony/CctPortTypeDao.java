/*
 * Contract for finding a CctPortTypes record by name as an Optional and saving one.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctPortTypes;

import java.util.Optional;

public interface CctPortTypeDao {
    Optional<CctPortTypes> findByName(String portTypeName);

    void save(CctPortTypes cctPortTypes);

}
