/*
 * Scheduler row access through a static Relation, plus a count of a scheduler's calendar rows.
 * Schedulers belong to a prop source through extid, together with a type code. hasActiveEvent
 * reads the calendar table directly rather than going through the calendar DAO.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerCalendar;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;

import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.SimpleQuery;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DbItfSchedulersDaoImpl implements DbItfSchedulersDao {
  @Autowired
  private DSConf dsConf;

  /**
   * Static, so every instance of this component shares the same Relation.
   */
  private static final Relation<DbItfSchedulers> RELATION = new Relation<>(DbItfSchedulers.class)
      .withNonInsertableNulls();

  @Override
  public List<DbItfSchedulers> loadByPropSourceId(int aamPropSourceId) {
    // Both fields must match: extid equal to the prop source id, and type equal to the
    // AAM_PROP_SOURCE code, so extid values of other scheduler types are not picked up.
    return RELATION.loadManyByFields(dsConf, Map.of("extid", aamPropSourceId, "type",
        DbitfESchedulerType.AAM_PROP_SOURCE.getCode()));
  }

  @Override
  public void save(DbItfSchedulers dbItfSchedulers) {
    RELATION.save(dsConf, dbItfSchedulers);
  }

  @Override
  public DbItfSchedulers load(int schedulerId) {
    return RELATION.loadOneById(dsConf, schedulerId);
  }

  @Override
  public void delete(Integer schedulerId) {
    // Builds a fresh Relation for the delete instead of the shared one.
    new Relation<>(DbItfSchedulers.class).deleteOneById(dsConf, schedulerId);
  }

  @Override
  public boolean hasActiveEvent(Integer schedulerid) {
    Relation<DbItfSchedulerCalendar> calRelation = new Relation<>(
        DbItfSchedulerCalendar.class).withAlias("disc");
    // Counts only rows whose deleted flag is false; rows with a null flag are not counted, which
    // is why the calendar DAO sets the flag to false before saving.
    long count = calRelation.selectCount(dsConf,
        new SimpleQuery("where disc.schedulerid=:schedulerid and disc.deleted=false",
            Map.of("schedulerid", schedulerid)));
    return count > 0;
  }
}
