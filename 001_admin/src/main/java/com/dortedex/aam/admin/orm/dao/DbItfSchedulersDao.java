/*
 * Contract for scheduler rows: lookup by prop source, load, save, delete, and a check for calendar
 * events that are not deleted.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;

import java.util.List;

public interface DbItfSchedulersDao {

  List<DbItfSchedulers> loadByPropSourceId(int aamPropSourceId);

  DbItfSchedulers load(int schedulerId);

  void save(DbItfSchedulers dbItfSchedulers);

  void delete(Integer schedulerId);

  boolean hasActiveEvent(Integer schedulerId);
}
