/*
 * Contract for saving CctProperties records, loading one by id as an Optional, loading all of
 * them, and deleting one by id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctProperties;

import java.util.List;
import java.util.Optional;

public interface CctPropertiesDao {
    void saveCctProperties(CctProperties cctProperties);
    Optional<CctProperties> getCctProperties(Integer id);

    List<CctProperties> getCctProperties();

    void delete(Integer id);
}
