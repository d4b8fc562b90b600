/*
 * Contract for loading, saving and deleting scheduler time rows, one at a time or all rows of one
 * scheduler.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerTimes;

import java.util.List;

public interface DbItfSchedulerTimesDao {
  List<DbItfSchedulerTimes> loadBySchedId(int schedId);

  void save(DbItfSchedulerTimes dbItfSchedulerTime);

  void delete(DbItfSchedulerTimes dbItfSchedulerTime);

  void deleteBySchedulerId(int schedulerId);
}
