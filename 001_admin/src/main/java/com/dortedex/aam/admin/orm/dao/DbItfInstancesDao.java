/*
 * Contract for listing all instance records, with no filter.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfInstances;

import java.util.List;

public interface DbItfInstancesDao {
  List<DbItfInstances> getAll();
}
