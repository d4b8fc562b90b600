/*
 * Declares storage operations for library items: saving, loading by id with or without the owning
 * library, path lookup within one library, and deletion.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;

import java.util.List;

public interface AamLibraryItemDao {

  void save(AamLibraryItem aamLibraryItem);

  List<AamLibraryItem> getAll();

  AamLibraryItem findById(Integer id);
  AamLibraryItem findItemWithLibraryById(Integer id);

  List<AamLibraryItem> findFilesByLibIdAndPaths(int libId, List<String> paths);

  void delete(int id);
}
