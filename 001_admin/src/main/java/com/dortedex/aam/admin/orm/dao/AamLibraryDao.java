/*
 * Declares persistence operations for library records: save, list all, lookup by id with or
 * without items, delete by id, and lookup by source category.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamLibrary;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.util.List;
import java.util.Optional;

public interface AamLibraryDao {
    void save(AamLibrary aamLibrary);

    List<AamLibrary> findAll();

    Optional<AamLibrary> findById(int id);

    void delete(int id);

    public Optional<AamLibrary> findByIdWithItems(int id);

    public AamLibrary findByCategory(NetspkEAamSourceCategory category);
}
