/*
 * Declares saving, loading by locking type, and deleting by id or by type for locking records.
 */
package com.dortedex.aam.admin.auxil.dao;

import java.util.Optional;

public interface LockingDao {

    void save(Locking locking);

    Optional<Locking> load(int lockingType);

    void deleteById(int id);

    void deleteByType(int type);

}
