/*
 * Contract for finding a CctRouters record by name and saving one, either alone or with its
 * properties.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctRouters;

import java.util.Optional;

public interface CctRouterDao {
    Optional<CctRouters> findCctRoutersByName(String name);

    void saveCctRouters(CctRouters cctRouter);

    void saveCctRoutersWithProperties(CctRouters cctRouter);
}
