/*
 * Deprecated contract for saving, listing and deleting opening-hours item rows by site and day
 * code.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHoursItems;

import java.util.List;

@Deprecated
public interface DbItfOpeningHoursItemsDao {
  void save(DbItfOpeningHoursItems itfOpeningHours);

  List<DbItfOpeningHoursItems> get(Integer siteId);

  void delete(Integer siteId, int dayCode);
}
