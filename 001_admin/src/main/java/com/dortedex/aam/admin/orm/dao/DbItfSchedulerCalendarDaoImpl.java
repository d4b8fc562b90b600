/*
 * Reads and writes scheduler calendar rows (alias c) through the mapper, joined to their
 * scheduler, prop source, device source, prop and colour rows. selectEvents and hasExceptions
 * share one filter builder: preparePreBasicQuery adds a condition only for each argument that is
 * not null, and prepareBasicQuery adds c.deleted = false on top of it. hasExceptions needs deleted
 * rows, so it uses the pre-basic form. getSimilarCalendars builds its own SQL, with colour and
 * name fallbacks. create and update set a null deleted flag to false before saving.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamColour;
import com.dortedex.aam.admin.db.model.sub.AamColourMap;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerCalendar;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.nnmapper.AppendableQuery;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.SimpleQuery;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DbItfSchedulerCalendarDaoImpl implements DbItfSchedulerCalendarDao {

  @Autowired
  private DSConf dsConf;

  /**
   * Used by selectEvents so that only rows not marked deleted are returned; the shared filters
   * come from preparePreBasicQuery.
   */
  private AppendableQuery prepareBasicQuery(Integer zoneId, Integer sourceId, LocalDateTime from,
      LocalDateTime to, boolean toExcluding, NetspkEAamSourceCategory category) {
    AppendableQuery appendableQuery = preparePreBasicQuery(zoneId, sourceId, from, to, toExcluding,
        category);
    appendableQuery.appendCondition("c.deleted = false", Map.of());
    return appendableQuery;
  }

  /**
   * The join text uses aliases dis, aps, ads, ap, acms and acs, which must match the aliases in
   * the caller's Relation join tree. Every filter argument is optional: a null value adds no
   * condition, so with all of them null the query only applies the joins.
   */
  private AppendableQuery preparePreBasicQuery(Integer zoneId, Integer sourceId,
      LocalDateTime from, LocalDateTime to, boolean toExcluding, NetspkEAamSourceCategory category) {
    AppendableQuery appendableQuery = new AppendableQuery(
        """
            join db_itf_schedulers dis on dis.id=c.schedulerid join aam_prop_source aps on dis.extid=aps.id
            join aam_dev_source ads on ads.id=aps.sourceid
            join aam_prop ap on aps.propid=ap.id
            join aam_colour_map acms on (acms.objectid = dis.id and acms.type = '8')
            join aam_colour acs on acs.id = acms.colourid""");
    if (zoneId != null) {
      appendableQuery.appendCondition("ap.objectid=:zoneId", Map.of("zoneId", zoneId));
    }
    if (sourceId != null) {
      appendableQuery.appendCondition("ads.id=:sourceId", Map.of("sourceId", sourceId));
    }
    // Keeps an event whose end, starttime plus length minutes, is at or after from. An event at
    // 10:00 lasting 30 minutes ends at 10:30, so from = 10:15 keeps it and from = 10:45 drops it.
    if (from != null) {
      appendableQuery.appendCondition(
          ":startTime <= c.starttime + c.\"length\" * INTERVAL '1 minute'",
          Map.of("startTime", from));
    }
    // toExcluding chooses between < and <=. With to = 11:00, an event starting exactly at 11:00 is
    // kept only when toExcluding is false. Together with the from check, this selects events that
    // overlap the window.
    if (to != null) {
      appendableQuery.appendCondition("c.starttime " + (toExcluding ? "<" : "<=") + " :endTime",
          Map.of("endTime", to));
    }
    // The column holds the category's code, not the enum itself.
    if (category != null) {
      appendableQuery.appendCondition("ads.category=:category",
          Map.of("category", category.getCode()));
    }
    return appendableQuery;
  }

  @Override
  public List<DbItfSchedulerCalendar> selectEvents(Integer zoneId, Integer sourceId,
      LocalDateTime from, LocalDateTime to, boolean toExcluding,
      NetspkEAamSourceCategory category, Integer limit) {
    // The nested ToOnePrim/ToOne tree mirrors the joins written in preparePreBasicQuery, so the
    // mapper can fill the scheduler, source, prop and colour objects of each row.
    Relation<DbItfSchedulerCalendar> relation = new Relation<>(DbItfSchedulerCalendar.class)
        .withAlias("c").withJoins(
            new ToOnePrim<>(DbItfSchedulers.class).withAlias("dis")
                .withJoins(new ToOnePrim<>(AamPropSource.class).withAlias("aps")
                    .withJoins(new ToOnePrim<>(AamDevSource.class).withAlias("ads"),
                        new ToOnePrim<>(AamProp.class).withAlias("ap")),
                    new ToOne<>(AamColourMap.class).withAlias("acms")
                        .withJoins(new ToOnePrim<>(
                            AamColour.class).withAlias("acs")))
        );
    AppendableQuery appendableQuery = prepareBasicQuery(zoneId, sourceId, from, to, toExcluding,
        category);
    SimpleQuery simpleQuery;
    // When limit is null, no LIMIT clause is added and every matching row is returned.
    if (limit != null) {
      simpleQuery = new SimpleQuery(appendableQuery, "LIMIT :limit",
          Map.of("limit", limit));
    } else {
      simpleQuery = new SimpleQuery(appendableQuery);
    }

    return relation.selectMany(dsConf, simpleQuery);
  }

  @Override
  public Boolean hasExceptions(Integer schedulerId, Integer zoneId, Integer sourceId,
      LocalDateTime from, LocalDateTime to, boolean toExcluding,
      NetspkEAamSourceCategory category) {
    // This tree maps no colour objects. The base SQL still inner-joins the type '8' colour map, so
    // a calendar row whose scheduler has no such map is not found.
    Relation<DbItfSchedulerCalendar> relation = new Relation<>(DbItfSchedulerCalendar.class)
        .withAlias("c").withJoins(
            new ToOnePrim<>(DbItfSchedulers.class).withAlias("dis")
                .withJoins(new ToOnePrim<>(AamPropSource.class).withAlias("aps")
                    .withJoins(new ToOnePrim<>(AamDevSource.class).withAlias("ads"),
                        new ToOnePrim<>(
                            AamProp.class).withAlias("ap")))
        );
    // Uses the pre-basic query because the condition below must also match rows marked deleted.
    AppendableQuery appendableQuery = preparePreBasicQuery(zoneId, sourceId, from, to, toExcluding,
        category);
    if (schedulerId != null) {
      appendableQuery.appendCondition("c.schedulerId=:schedulerId",
          Map.of("schedulerId", schedulerId));
    }
    // A row matches when it is a live exception or a deleted non-exception row; one row of either
    // kind makes the result true.
    appendableQuery.appendCondition(
        "((c.exception = true and c.deleted = false) or (c.exception = false and c.deleted = true))",
        Map.of());

    SimpleQuery simpleQuery = new SimpleQuery(appendableQuery);
    List<DbItfSchedulerCalendar> resultList = relation.selectMany(dsConf, simpleQuery);
    // The result is never null; every matching row is loaded only to test whether the list is
    // empty.
    return !resultList.isEmpty();
  }

  @Override
  public void update(DbItfSchedulerCalendar event) {
    // A null deleted flag would fail the SQL test deleted = false, and the row would drop out of
    // selectEvents and hasActiveEvent.
    if (event.getDeleted() == null) {
      event.setDeleted(false);
    }
    Relation<DbItfSchedulerCalendar> relation = new Relation<>(DbItfSchedulerCalendar.class)
        .withAlias("c");
    relation.save(dsConf, event);
  }

  @Override
  public DbItfSchedulerCalendar getById(int id) {
    Relation<DbItfSchedulerCalendar> relation = new Relation<>(DbItfSchedulerCalendar.class)
        .withAlias("c");
    return relation.loadOneById(dsConf, id);
  }

  /**
   * Returns every row of the scheduler, including those marked deleted.
   */
  @Override
  public List<DbItfSchedulerCalendar> getBySchedulerId(Integer schedulerid) {
    Relation<DbItfSchedulerCalendar> calRelation = new Relation<>(
        DbItfSchedulerCalendar.class).withAlias("disc");
    List<DbItfSchedulerCalendar> calendars = calRelation.selectMany(dsConf,
        "where disc.schedulerid=:schedulerid", Map.of("schedulerid", schedulerid));
    return calendars;
  }

  /**
   * Finds other calendar rows that match the event's start time, length, name and colour, each
   * checked only when it is given. The colour is the row's own type 9 map, or the scheduler's type
   * 8 map when the row has none. The name is the row's own, or the scheduler's name when the row's
   * is null.
   */
  @Override
  public List<DbItfSchedulerCalendar> getSimilarCalendars(DbItfSchedulerCalendar event,
      Integer colourId) {
    // The aliases amps and ampc must match the left joins written below.
    Relation<DbItfSchedulerCalendar> relation = new Relation<>(DbItfSchedulerCalendar.class)
        .withAlias("c").withJoins(new ToOnePrim<>(DbItfSchedulers.class).withAlias("dis")
            .withJoins(new ToOne<>(AamColourMap.class).withAlias("amps")),
            new ToOne<>(AamColourMap.class).withAlias("ampc"));
    List<String> appendWhereSqls = new ArrayList<>();
    List<String> appendJoinSqls = new ArrayList<>();
    Map<String, Object> paramsMap = new HashMap<>();

    // Left joins keep rows that have no colour map, which the scheduler-colour fallback needs.
    appendJoinSqls.add(" left join aam_colour_map ampc on (ampc.objectid = c.id and ampc.type = 9)"
        + " left join aam_colour_map amps on (amps.objectid = c.schedulerid and amps.type = 8) ");

    appendJoinSqls.add(" join db_itf_schedulers dis on c.schedulerid = dis.id ");

    if (colourId != null) {
      // With colourId 3, a row whose own map says 5 fails even if its scheduler's map says 3; a
      // row without its own map passes when the scheduler's map says 3.
      appendWhereSqls.add(
          "(ampc.colourid = :colourId or (ampc.colourid is null and amps.colourid = :colourId))");
      paramsMap.put("colourId", colourId);
    }
    if (event.getStarttime() != null) {
      appendWhereSqls.add("c.starttime = :starttime");
      paramsMap.put("starttime", event.getStarttime());
    }
    if (event.getLength() != null) {
      appendWhereSqls.add("c.length = :length");
      paramsMap.put("length", event.getLength());
    }
    if (event.getName() != null) {
      appendWhereSqls.add(
          "((c.name is not null and c.name = :name) or "
              + "(c.name is null and dis.name is not null and dis.name = :name))");
      paramsMap.put("name", event.getName());
    } else if (event.getSchedulerid() != null) {
      // When the event has no name, the name of the scheduler with the event's schedulerid is used
      // in its place, through the same row-or-scheduler name rule.
      appendWhereSqls.add("((c.name is not null and c.name = "
          + "(select tmpdis.name from db_itf_schedulers tmpdis where tmpdis.id = :schedulerid)) "
          + "or (c.name is null and dis.name is not null and dis.name = "
          + "(select tmpdis.name from db_itf_schedulers tmpdis where tmpdis.id = :schedulerid)))");
      paramsMap.put("schedulerid", event.getSchedulerid());
    }
    if (event.getId() != null) {
      // Leaves the event itself out, so a saved event is not reported as similar to itself.
      appendWhereSqls.add("c.id != :id");
      paramsMap.put("id", event.getId());
    }

    // All conditions are combined with and after a single where.
    String appendSql =
        String.join(" ", appendJoinSqls) + " where " + String.join(" and ", appendWhereSqls);
    SimpleQuery simpleQuery = new SimpleQuery(appendSql, paramsMap);

    return relation.selectMany(dsConf, simpleQuery);
  }

  @Override
  public void delete(int eventId) {
    // Removes the row by id, unlike the soft delete flag used elsewhere.
    Relation<DbItfSchedulerCalendar> relation = new Relation<>(DbItfSchedulerCalendar.class)
        .withAlias("c");
    relation.deleteOneById(dsConf, eventId);
  }

  @Override
  public void create(DbItfSchedulerCalendar newCalendar) {
    // Same defaulting as update, so new rows are never stored with a null deleted flag.
    if (newCalendar.getDeleted() == null) {
      newCalendar.setDeleted(false);
    }
    Relation<DbItfSchedulerCalendar> relation = new Relation<>(DbItfSchedulerCalendar.class)
        .withAlias("c");
    relation.save(dsConf, newCalendar);
  }

}
