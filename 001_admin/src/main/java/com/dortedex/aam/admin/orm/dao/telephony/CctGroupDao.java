/*
 * Contract for saving CctGroups records, finding one by name as an Optional and loading one by id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctGroups;

import java.util.Optional;

public interface CctGroupDao {
    void saveCctGroup(CctGroups cctGroup);

    Optional<CctGroups> findCctGroupByName(String name);

    CctGroups getCctGroup(Integer id);
}
