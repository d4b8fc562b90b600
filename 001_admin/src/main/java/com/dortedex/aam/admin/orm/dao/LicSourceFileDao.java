/*
 * Contract to save a LicSourceFile and to find the one tied to a source id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.LicSourceFile;

import java.util.Optional;

public interface LicSourceFileDao {

  void save(LicSourceFile licSourceFile);

  Optional<LicSourceFile> findBySourceId(Integer sourceId);
}
