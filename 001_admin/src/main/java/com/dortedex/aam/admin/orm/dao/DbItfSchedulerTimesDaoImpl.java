/*
 * Implements the scheduler-times contract by passing every call to one Relation over
 * DbItfSchedulerTimes, with scheduler lookups and bulk deletes matching the schedulerid column.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerTimes;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DbItfSchedulerTimesDaoImpl implements DbItfSchedulerTimesDao {
  @Autowired
  private DSConf dsConf;

  /**
   * Built once for each instance and shared by all four methods; the two options control how null
   * fields are handled on insert and update, as the mapper defines them.
   */
  Relation<DbItfSchedulerTimes> relation = new Relation<>(DbItfSchedulerTimes.class)
      .withNonInsertableNulls().withNonUpdatableNulls();

  @Override
  public List<DbItfSchedulerTimes> loadBySchedId(int schedId) {
    return relation.loadManyByFields(dsConf, Map.of("schedulerid", schedId));
  }

  @Override
  public void save(DbItfSchedulerTimes dbItfSchedulerTime) {
    relation.save(dsConf, dbItfSchedulerTime);
  }

  @Override
  public void delete(DbItfSchedulerTimes dbItfSchedulerTime) {
    relation.delete(dsConf, dbItfSchedulerTime);
  }

  @Override
  public void deleteBySchedulerId(int schedulerId) {
    // Matches on schedulerid alone, so every time row of that scheduler is removed.
    relation.deleteManyByFields(dsConf, Map.of("schedulerid", schedulerId));
  }
}
