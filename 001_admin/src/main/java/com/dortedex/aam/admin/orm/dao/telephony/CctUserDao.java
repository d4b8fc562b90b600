/*
 * Contract for saving, loading by id, deleting by id and listing CctUsers records.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctUsers;

import java.util.List;

public interface CctUserDao {
    void saveCctUser(CctUsers cctUser);

    CctUsers loadById(Integer id);

    void delete(Integer id);

    List<CctUsers> getCctUsers();

}
