/*
 * Contract for reading the single active instance record, if one exists.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfActiveInstances;

import java.util.Optional;

public interface DbItfActiveInstancesDao {
  Optional<DbItfActiveInstances> getActiveInstance();
}
