/*
 * Contract to save, list and load by id the LicSourcesInstalled rows.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.LicSourcesInstalled;

import java.util.List;

public interface LicSourcesInstalledDao {

  void save(LicSourcesInstalled licSourcesInstalled);

  List<LicSourcesInstalled> getAll();

  LicSourcesInstalled load(int id);
}
