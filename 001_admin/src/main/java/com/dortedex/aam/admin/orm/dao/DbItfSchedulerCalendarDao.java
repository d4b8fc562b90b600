/*
 * Contract for scheduler calendar records. It can select the events of a scheduler in a time
 * window and check a window for exceptions. It can also read records by id or by scheduler, find
 * calendars similar to a given one up to a maximum id, and create, update or delete single
 * records.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerCalendar;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.time.LocalDateTime;
import java.util.List;

public interface DbItfSchedulerCalendarDao {

	List<DbItfSchedulerCalendar> selectEvents(Integer schedulerId, Integer playableCount, LocalDateTime from,
			LocalDateTime to, boolean growMultiplicity, NetspkEAamSourceCategory sourceType, Integer playableId);

	/**
	 * The result is a boxed Boolean, so a caller that unboxes it must allow for null.
	 */
	Boolean hasExceptions(Integer playableCount, Integer seekOfManualGeneration, Integer reservePlayer,
			LocalDateTime from, LocalDateTime to, boolean growMultiplicity, NetspkEAamSourceCategory sourceCategory);

	void update(DbItfSchedulerCalendar dbItfSchedulerCalendar);

	DbItfSchedulerCalendar getById(int id);

	List<DbItfSchedulerCalendar> getBySchedulerId(Integer schedulerId);

	List<DbItfSchedulerCalendar> getSimilarCalendars(DbItfSchedulerCalendar dbItfSchedulerCalendar, Integer maxId);

	void delete(int calId);

	void create(DbItfSchedulerCalendar dbItfSchedulerCalendar);
}
