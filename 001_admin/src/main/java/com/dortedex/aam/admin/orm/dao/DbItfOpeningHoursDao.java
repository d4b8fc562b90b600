/*
 * Contract for saving, deleting and finding the opening hours attached to one prop.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHours;

import java.util.Optional;

public interface DbItfOpeningHoursDao {
  void save(DbItfOpeningHours itfScheduler);

  Optional<DbItfOpeningHours> getForProp(int propId);

  void delete(DbItfOpeningHours itfOpeningHours);
}
