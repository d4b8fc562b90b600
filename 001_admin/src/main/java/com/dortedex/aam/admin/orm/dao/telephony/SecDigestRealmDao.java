/*
 * Contract for finding a digest realm by its realm name and for loading, saving and deleting
 * SecDigestRealms by id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.SecDigestRealms;

import java.util.Optional;

public interface SecDigestRealmDao {

    Optional<SecDigestRealms> findRealmByName(String realm);

    SecDigestRealms load(int id);

    void saveRealm(SecDigestRealms digestRealms);

    void delete(Integer realmid);
}
