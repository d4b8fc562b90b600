/*
 * Manages schedulers that play a zone's source on a recurring timetable, and the calendar events
 * those schedulers produce. A scheduler row is tied to a zone's property source through its extid
 * column. createScheduler and updateScheduler both go through persistScheduler, which checks the
 * JSON, maps the recurrence onto the scheduler columns and saves the row. It then writes the
 * colour mapping and time rows, and adjusts the source's queue and priority. getScheduler reverses
 * that mapping. Event reads go through eventsToJson and attachColors, where an event's own colour
 * mapping overrides its scheduler's. updateEvent keeps an edited regular event as a deleted
 * original plus a new exception row.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;
import com.dortedex.aam.admin.apiweb.v1.controller.event.EventJson;
import com.dortedex.aam.admin.apiweb.v1.controller.event.HasExceptionJson;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.DailyRecurrencesEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.DaysEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.MonthlyRecurrenceEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.MonthsEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.RecureEveryEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.RelativeOpenTimeJson;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.RelativeToType;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.SchedulerJson;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.SpecificTimeJson;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.TimeSchedulingEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.WeekInMonthEnum;
import com.dortedex.aam.admin.apiweb.v1.controller.scheduler.YearlyRecurrenceEnum;
import com.dortedex.aam.admin.db.model.base.DbItfSchedulerCalendarBase;
import com.dortedex.aam.admin.db.model.sub.AamColourMap;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHours;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerCalendar;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulerTimes;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;
import com.dortedex.aam.admin.orm.dao.AamColourDao;
import com.dortedex.aam.admin.orm.dao.AamColourMapDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.DbItfOpeningHoursDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulerCalendarDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulerTimesDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.common.spring.web.page.LimitedListWrapper;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerDay;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerEndType;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerRepeatType;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerTimeSched;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamColouringType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.nnmapper.exception.NoRecordException;
import cz.nn.nnmapper.exception.SaveException;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class SchedulerServiceImpl implements SchedulerService {

	private static final Logger log = LoggerFactory.getLogger(SchedulerServiceImpl.class);
	/**
	 * getEvents asks the DAO for one more row than this so it can tell that more rows exist. For
	 * example, if 1001 rows come back, the result is flagged as limited and cut back to 1000.
	 */
	private static final int EVENTS_LIMIT = 1000;

	private final DbItfSchedulersDao dbItfSchedulersDao;
	private final AamZoneDao aamZoneDao;
	private final AamPropSourceDao aamPropSourceDao;
	private final AamPropDao aamPropDao;
	private final DbItfSchedulerTimesDao dbItfSchedulerTimesDao;
	private final AamDevSourceDao aamDevSourceDao;
	/**
	 * Used here for the priority group of a scheduler's source and to decide whether a source may
	 * be removed when its scheduler is deleted.
	 */
	private final ZoneService zoneService;
	private final DbItfSchedulerCalendarDao dbItfSchedulerCalendarDao;
	private final AamColourDao aamColourDao;
	private final AamColourMapDao aamColourMapDao;
	private final AamSiteDao aamSiteDao;
	private final DbItfOpeningHoursDao dbItfOpeningHoursDao;

	/**
	 * Tells persistScheduler whether it may touch the source's priority. createScheduler passes
	 * ALLOWED and updateScheduler passes NOT_ALLOWED, so a priority sent with an update is
	 * ignored.
	 */
	private enum PrioritySetting {
		NOT_ALLOWED, ALLOWED
	}

	public SchedulerServiceImpl(
			AamPropDao aamPropDao,
			DbItfSchedulersDao dbItfSchedulersDao,
			AamZoneDao aamZoneDao,
			AamPropSourceDao aamPropSourceDao,
			DbItfSchedulerTimesDao dbItfSchedulerTimesDao,
			DbItfOpeningHoursDao dbItfOpeningHoursDao,
			AamDevSourceDao aamDevSourceDao,
			ZoneService zoneService, DbItfSchedulerCalendarDao dbItfSchedulerCalendarDao,
			AamColourDao aamColourDao,
			AamColourMapDao aamColourMapDao,
			AamSiteDao aamSiteDao) {
		this.aamPropDao = aamPropDao;
		this.dbItfSchedulersDao = dbItfSchedulersDao;
		this.aamZoneDao = aamZoneDao;
		this.aamPropSourceDao = aamPropSourceDao;
		this.dbItfSchedulerTimesDao = dbItfSchedulerTimesDao;
		this.dbItfOpeningHoursDao = dbItfOpeningHoursDao;
		this.aamDevSourceDao = aamDevSourceDao;
		this.zoneService = zoneService;
		this.dbItfSchedulerCalendarDao = dbItfSchedulerCalendarDao;
		this.aamColourDao = aamColourDao;
		this.aamColourMapDao = aamColourMapDao;
		this.aamSiteDao = aamSiteDao;
	}

	/**
	 * Shared by create, which passes a fresh row, and update, which passes a loaded row. Every
	 * Validate check and every repeat-type check runs before the first database access, so
	 * rejected input writes nothing. The row must be saved before the colour and time rows,
	 * because both of those are keyed by sched.getId().
	 */
	private void persistScheduler(SchedulerJson schedulerJson, DbItfSchedulers sched, AamPropSource aamPropSource, PrioritySetting prioritySetting) {
		// form basicly not required. So it could cause null pointer exceptions trying to persist. Lets check the required fields and report error
		Validate.notNull(schedulerJson.getSourceId(), "sourceId");
		Validate.notNull(schedulerJson.getStartOn(), "startOn");
		Validate.notNull(schedulerJson.getColorId(), "colorId");

		if (schedulerJson.getTimeSchedulingType() == TimeSchedulingEnum.RELATIVE_TO_OPENING_HOUR) {
			// persistTimes loops over these lists with no null check, so the list for the chosen
			// scheduling type must be present.
			Validate.notNull(schedulerJson.getRelativeTimes(), "relativeTimes");
		}
		if (schedulerJson.getTimeSchedulingType() == TimeSchedulingEnum.SPECIFIC_TIME) {
			Validate.notNull(schedulerJson.getSpecificTimes(), "specificTimes");
		}

		sched.setName(schedulerJson.getName());
		// extid holds the property source id, and the type code marks it as such. getScheduler and
		// deleteScheduler both follow this link back to the source.
		sched.setExtid(aamPropSource.getId());
		sched.setType(DbitfESchedulerType.AAM_PROP_SOURCE.getCode());
		// Only the date is kept. It is stored at midnight, and getScheduler returns it with
		// toLocalDate.
		sched.setStartdate(schedulerJson.getStartOn().atStartOfDay());
		sched.setEndtypeEnum(schedulerJson.getEndOnType());
		// Only the column that matches the end type is written. With any other end type, neither
		// the end date nor the occurrence count is set by this call.
		if (schedulerJson.getEndOnType() == DbitfESchedulerEndType.END_BY_DATE) {
			Validate.notNull(schedulerJson.getEndOn(), "endOn");
			sched.setEnddate(schedulerJson.getEndOn().atStartOfDay());
		} else if (schedulerJson.getEndOnType() == DbitfESchedulerEndType.END_BY_OCCURENCIES) {
			Validate.notNull(schedulerJson.getMaxOccurencies(), "maxOccurencies");
			sched.setEndoccurencies(schedulerJson.getMaxOccurencies());
		}

		// Throws an invalid-value error for any repeat type and sub-type combination that is not
		// supported. Each branch below then fills only the columns that this repeat type uses.
		DbitfESchedulerRepeatType dbitfESchedulerRepeatType = getDbitfESchedulerRepeatType(schedulerJson);
		sched.setRepeattype(dbitfESchedulerRepeatType.getCode());

		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.DAILY_EVERY_X_DAY) {
			Validate.notNull(schedulerJson.getDayEvery(), "dayEvery");
			sched.setDayilyrecure(schedulerJson.getDayEvery() != null ? schedulerJson.getDayEvery() : 1);
		}
		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.WEEKLY) {
			Validate.notNull(schedulerJson.getWeekEvery(), "weekEvery");
			sched.setWeeklyrecure(schedulerJson.getWeekEvery());
			// The weekday flags are packed into one integer by toDayMask. fromDayMask unpacks them
			// when the scheduler is read.
			sched.setWeeklydaymask(toDayMask(schedulerJson));
		}
		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.MONTHLY_SPECIFIC) {
			Validate.notNull(schedulerJson.getDayInMonth(), "dayInMonth");
			Validate.notNull(schedulerJson.getMonthEvery(), "monthEvery");
			// Values from 1 to 31 pass, and -1 is also accepted. For example, 0 and 32 are
			// rejected and 15 is stored as it is.
			if ((schedulerJson.getDayInMonth() < 1 || schedulerJson.getDayInMonth() > 31) && schedulerJson.getDayInMonth() != -1) {
				throw AxisErrorException.reportInvalidValue("dayInMonth", "Allowed values are 1-31 or -1");
			}
			sched.setMonthlydayinmonth(schedulerJson.getDayInMonth());
			sched.setMonthlyrecure(schedulerJson.getMonthEvery());
		}
		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.MONTHLY_WEEKDAY) {
			Validate.notNull(schedulerJson.getMonthlyWeekInMonth(), "monthlyWeekInMonth");
			Validate.notNull(schedulerJson.getMonthEvery(), "monthEvery");
			Validate.notNull(schedulerJson.getDayInWeek(), "dayInWeek");
			// Stored as the enum code. getScheduler turns -1 back into LAST and any other value n
			// into the constant WEEK_n.
			sched.setMonthlyweekinmonth(schedulerJson.getMonthlyWeekInMonth().getCode());
			sched.setMonthlyrecure(schedulerJson.getMonthEvery());
			sched.setMonthlydaymask(schedulerJson.getDayInWeek().getCode());
		}
		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.YEARLY_SPECIFIC) {
			Validate.notNull(schedulerJson.getYearEvery(), "yearEvery");
			Validate.notNull(schedulerJson.getDayInMonth(), "dayInMonth");
			Validate.notNull(schedulerJson.getMonth(), "month");
			sched.setYearlyrecure(schedulerJson.getYearEvery());
			sched.setYearlydayofmonth(schedulerJson.getDayInMonth());
			// getScheduler reads the month back as MonthsEnum.values()[code - 1]. The code must
			// therefore be the month's 1-based position for the same month to come back.
			sched.setYearlymonth(schedulerJson.getMonth().getCode());
		}
		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.YEARLY_WEEKDAY) {
			Validate.notNull(schedulerJson.getYearEvery(), "yearEvery");
			Validate.notNull(schedulerJson.getYearlyWeekInMonth(), "yearlyWeekInMonth");
			Validate.notNull(schedulerJson.getDayInWeek(), "dayInWeek");
			Validate.notNull(schedulerJson.getMonth(), "month");
			sched.setYearlyrecure(schedulerJson.getYearEvery());
			sched.setYearlyweekinmonth(schedulerJson.getYearlyWeekInMonth().getCode());
			sched.setYearlydaymask(schedulerJson.getDayInWeek().getCode());
			sched.setYearlymonth(schedulerJson.getMonth().getCode());
		}

		// The opening hours are taken from the property of the private leader site. If that
		// property has no opening hours, the column is left as it was.
		if (schedulerJson.getTimeSchedulingType() == TimeSchedulingEnum.RELATIVE_TO_OPENING_HOUR) {
			// set default opening hour
			AamSite privateLeaderSite = aamSiteDao.getPrivateLeaderSite();
			Optional<DbItfOpeningHours> hoursOpt = dbItfOpeningHoursDao.getForProp(privateLeaderSite.getAamProp().getId());
			if (hoursOpt.isPresent()) {
				DbItfOpeningHours dbItfOpeningHours = hoursOpt.get();
				sched.setOpeninghoursid(dbItfOpeningHours.getId());
			}
		}

		// persit scheduler now
		dbItfSchedulersDao.save(sched);

		// Runs after the save so that a new scheduler already has the id that the colour mapping
		// points to.
		persistColor(schedulerJson.getColorId(), sched.getId());

		persistTimes(schedulerJson, sched.getId());

		// persist queue and priority values
		if (!Objects.equals(schedulerJson.isQueueable(), aamPropSource.getQueue())) {
			// queue value changed, update the source
			aamPropSource.setQueue(schedulerJson.isQueueable());
			aamPropSourceDao.saveAamPropSource(aamPropSource);
		}
		
		// This list already includes the row saved above. A size below 2 therefore means this
		// scheduler is the only one for the source.
		List<DbItfSchedulers> schedulers = dbItfSchedulersDao.loadByPropSourceId(aamPropSource.getId());
		if (prioritySetting == PrioritySetting.ALLOWED && schedulers.size() < 2 && schedulerJson.getPriority() != null) {
			// priority change is allowed and is the only scheduler, so it can change its priority
			aamPropSource.setPriority(ZoneSourcePriorityGroup.LOW.lowerBoundary());
			aamPropSourceDao.saveAamPropSource(aamPropSource);

			// now set request priority
			AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(aamPropSource.getSourceid());
			zoneService.setPriorityGroup(aamPropSource.getId(), schedulerJson.getPriority(), aamDevSource.getCategoryEnum());
		}
	}

	/**
	 * Makes sure a scheduler has exactly one colour mapping. An existing mapping is reused and
	 * repointed, and a new one is created only when none exists. The result of the getColor lookup
	 * is not used; it is called with colorId before anything is written.
	 */
	private void persistColor(Integer colorId, Integer schedulerId) {
		aamColourDao.getColor(colorId);

		Optional<AamColourMap> aamColourMapOpt = aamColourMapDao.getSchedulerColorMap(schedulerId);
		AamColourMap colorMap = aamColourMapOpt.orElseGet(() -> {
			// or we create new color from base color, do not forget to reference it to created scheduler
			AamColourMap aamColourMap = new AamColourMap();
			aamColourMap.setObjectid(schedulerId);
			aamColourMap.setType(NetspkEAamColouringType.SCHEDULER.getCode());
			return aamColourMap;
		});
		colorMap.setColourid(colorId);

		aamColourMapDao.save(colorMap);
	}

	/**
	 * Every scheduler saved through persistScheduler gets a mapping. A missing mapping is
	 * therefore reported as an illegal state, not as a default colour.
	 */
	private int loadColor(Integer schedulerId) {
		Optional<AamColourMap> aamColourMapOpt = aamColourMapDao.getSchedulerColorMap(schedulerId);
		if (aamColourMapOpt.isEmpty()) {
			throw new IllegalStateException("Expected color mapping for scheduler id " + schedulerId + " but found nothing");
		}
		return aamColourMapOpt.get().getColourid();
	}


	/**
	 * Makes sure the zone has a property and that a property source exists for this zone and
	 * source pair, creating either if needed, before building the scheduler. It returns a fresh
	 * read, so the caller sees the stored values, including colour and times.
	 */
	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public SchedulerJson createScheduler(SchedulerJson schedulerJson) {
		Validate.notNull(schedulerJson.getZoneId(), "zoneId");
		Validate.notNull(schedulerJson.getSourceId(), "sourceId");
		// load property source (create new if not already exists)
		AamZone aamZone = aamZoneDao.getAamZone(schedulerJson.getZoneId());
		if (aamZone.getAamProp() == null) {
			// there must be property assigned
			aamZone.setAamProp(new AamProp());
			aamZoneDao.save(aamZone); //persisting prop too
		}
		// Looking the source up by property and source id means a second scheduler for the same
		// zone and source shares the existing source row.
		Optional<AamPropSource> aamPropSourceOpt = aamPropSourceDao.loadPropSourceByPropId(aamZone.getAamProp().getId(), schedulerJson.getSourceId());
		AamPropSource aamPropSource = aamPropSourceOpt.orElseGet(() -> {
			AamPropSource aamPropSource2 = new AamPropSource();
			aamPropSource2.setPropid(aamZone.getAamProp().getId());
			aamPropSource2.setSourceid(schedulerJson.getSourceId());
			aamPropSourceDao.saveAamPropSource(aamPropSource2);
			return aamPropSource2;
		});
		DbItfSchedulers sched = new DbItfSchedulers();
		persistScheduler(schedulerJson, sched, aamPropSource, PrioritySetting.ALLOWED);
		// By this point persistScheduler has saved the row, so sched carries its id.
		return getScheduler(sched.getId());
	}

	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public void updateScheduler(int schedulerId, SchedulerJson schedulerJson) {
		DbItfSchedulers sched = dbItfSchedulersDao.load(schedulerId);
		AamPropSource aamPropSource = aamPropSourceDao.loadPropSource(sched.getExtid());
		persistScheduler(schedulerJson, sched, aamPropSource, PrioritySetting.NOT_ALLOWED);
	}

	@Override
	public SchedulerJson getScheduler(int schedulerId) {
		// Rebuilds the JSON from the scheduler row, its property source, the property (which gives
		// the zone id) and the device source (which gives the category). It reverses each mapping
		// that persistScheduler applies.
		DbItfSchedulers dbItfScheduler = dbItfSchedulersDao.load(schedulerId);
		AamPropSource aamPropSource = aamPropSourceDao.loadPropSource(dbItfScheduler.getExtid());
		AamProp aamProp = aamPropDao.loadPropById(aamPropSource.getPropid());

		SchedulerJson schedulerJson = new SchedulerJson();
		schedulerJson.setId(schedulerId);
		AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(aamPropSource.getSourceid());
		schedulerJson.setZoneId(aamProp.getObjectid());
		schedulerJson.setSourceId(aamPropSource.getSourceid());

		NetspkEAamSourceCategory categoryEnum = aamDevSource.getCategoryEnum();
		schedulerJson.setCategory(categoryEnum);

		// The JSON carries the priority group derived from the source's numeric priority, not the
		// raw number.
		schedulerJson.setPriority(ZoneSourcePriorityGroup.priorityGroup(aamPropSource.getPriority()));
		schedulerJson.setQueueable(aamPropSource.getQueue());

		schedulerJson.setName(dbItfScheduler.getName());
		schedulerJson.setStartOn(dbItfScheduler.getStartdate().toLocalDate());
		schedulerJson.setEndOnType(dbItfScheduler.getEndtypeEnum());

		if (dbItfScheduler.getEndtypeEnum() == DbitfESchedulerEndType.END_BY_DATE) {
			schedulerJson.setEndOn(dbItfScheduler.getEnddate().toLocalDate());
		} else if (dbItfScheduler.getEndtypeEnum() == DbitfESchedulerEndType.END_BY_OCCURENCIES) {
			schedulerJson.setMaxOccurencies(dbItfScheduler.getEndoccurencies());
		}

		// Turns the stored repeat code back into the enum. enumsForSchedulerJson then sets
		// repeatType and the matching sub-type from it.
		EnumConverterBase<DbitfESchedulerRepeatType> enumConverterBase = new EnumConverterBase(DbitfESchedulerRepeatType.class);
		DbitfESchedulerRepeatType dbitfESchedulerRepeatType = enumConverterBase.convertToEntityAttribute(dbItfScheduler.getRepeattype());
		enumsForSchedulerJson(dbitfESchedulerRepeatType, schedulerJson);

		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.DAILY_EVERY_X_DAY) {
			schedulerJson.setDayEvery(dbItfScheduler.getDayilyrecure());
		}
		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.WEEKLY) {
			schedulerJson.setWeekEvery(dbItfScheduler.getWeeklyrecure());
			fromDayMask(dbItfScheduler.getWeeklydaymask(), schedulerJson);
		}
		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.MONTHLY_SPECIFIC) {
			schedulerJson.setDayInMonth(dbItfScheduler.getMonthlydayinmonth());
			schedulerJson.setMonthEvery(dbItfScheduler.getMonthlyrecure());
		}
		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.MONTHLY_WEEKDAY) {
			// For example, a stored 2 becomes WEEK_2 and -1 becomes LAST. valueOf throws for any n
			// that has no WEEK_n constant.
			schedulerJson.setMonthlyWeekInMonth(dbItfScheduler.getMonthlyweekinmonth() == -1 ? WeekInMonthEnum.LAST : WeekInMonthEnum.valueOf("WEEK_" + dbItfScheduler.getMonthlyweekinmonth()));
			schedulerJson.setMonthEvery(dbItfScheduler.getMonthlyrecure());
			schedulerJson.setDayInWeek(DaysEnum.withCode(dbItfScheduler.getMonthlydaymask()));
		}
		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.YEARLY_SPECIFIC) {
			schedulerJson.setYearEvery(dbItfScheduler.getYearlyrecure());
			schedulerJson.setDayInMonth(dbItfScheduler.getYearlydayofmonth());
			// The stored month code is 1-based. For example, a code of 3 selects the third
			// MonthsEnum constant.
			schedulerJson.setMonth(MonthsEnum.values()[dbItfScheduler.getYearlymonth() - 1]);
		}
		if (dbitfESchedulerRepeatType == DbitfESchedulerRepeatType.YEARLY_WEEKDAY) {
			schedulerJson.setYearEvery(dbItfScheduler.getYearlyrecure());
			schedulerJson.setYearlyWeekInMonth(dbItfScheduler.getYearlyweekinmonth() == -1 ? WeekInMonthEnum.LAST : WeekInMonthEnum.valueOf("WEEK_" + dbItfScheduler.getYearlyweekinmonth()));
			schedulerJson.setDayInWeek(DaysEnum.withCode(dbItfScheduler.getYearlydaymask()));
			schedulerJson.setMonth(MonthsEnum.values()[dbItfScheduler.getYearlymonth() - 1]);
		}

		schedulerJson.setColorId(loadColor(dbItfScheduler.getId()));

		// loadTimes also sets timeSchedulingType, based on the kind of time rows it finds.
		loadTimes(dbItfScheduler.getId(), schedulerJson);
		return schedulerJson;
	}

	/**
	 * Adds up the code of each day whose flag is exactly TRUE, so null and false both count as not
	 * selected. fromDayMask reads the days back with bitwise AND, so each day code is expected to
	 * be a separate bit. That way the sum works the same as OR.
	 */
	private static int toDayMask(SchedulerJson schedulerJson) {
		int mask = 0;
		if (Boolean.TRUE.equals(schedulerJson.getOnMon())) {
			mask += DbitfESchedulerDay.MONDAY.getCode();
		}
		if (Boolean.TRUE.equals(schedulerJson.getOnTue())) {
			mask += DbitfESchedulerDay.TUESDAY.getCode();
		}
		if (Boolean.TRUE.equals(schedulerJson.getOnWed())) {
			mask += DbitfESchedulerDay.WEDNESDAY.getCode();
		}
		if (Boolean.TRUE.equals(schedulerJson.getOnThu())) {
			mask += DbitfESchedulerDay.THURSDAY.getCode();
		}
		if (Boolean.TRUE.equals(schedulerJson.getOnFri())) {
			mask += DbitfESchedulerDay.FRIDAY.getCode();
		}
		if (Boolean.TRUE.equals(schedulerJson.getOnSat())) {
			mask += DbitfESchedulerDay.SATURDAY.getCode();
		}
		if (Boolean.TRUE.equals(schedulerJson.getOnSun())) {
			mask += DbitfESchedulerDay.SUNDAY.getCode();
		}
		if (Boolean.TRUE.equals(schedulerJson.getOnHol())) {
			mask += DbitfESchedulerDay.HOLIDAY.getCode();
		}
		return mask;
	}

	/**
	 * Every flag is set to true or false, never null. A flag is true when its day's code bit is
	 * present in the mask. A mask of 0 clears all eight flags.
	 */
	private static void fromDayMask(int mask, SchedulerJson schedulerJson) {
		schedulerJson.setOnMon((mask & DbitfESchedulerDay.MONDAY.getCode()) > 0);
		schedulerJson.setOnTue((mask & DbitfESchedulerDay.TUESDAY.getCode()) > 0);
		schedulerJson.setOnWed((mask & DbitfESchedulerDay.WEDNESDAY.getCode()) > 0);
		schedulerJson.setOnThu((mask & DbitfESchedulerDay.THURSDAY.getCode()) > 0);
		schedulerJson.setOnFri((mask & DbitfESchedulerDay.FRIDAY.getCode()) > 0);
		schedulerJson.setOnSat((mask & DbitfESchedulerDay.SATURDAY.getCode()) > 0);
		schedulerJson.setOnSun((mask & DbitfESchedulerDay.SUNDAY.getCode()) > 0);
		schedulerJson.setOnHol((mask & DbitfESchedulerDay.HOLIDAY.getCode()) > 0);
	}

	private void persistTimes(SchedulerJson schedulerJson, Integer schedId) {
		// All existing time rows are deleted first, so each save replaces the whole time list. If
		// the scheduling type is neither relative nor specific, the scheduler is left with no time
		// rows.
		dbItfSchedulerTimesDao.deleteBySchedulerId(schedId);
		if (schedulerJson.getTimeSchedulingType() == TimeSchedulingEnum.RELATIVE_TO_OPENING_HOUR) {
			List<RelativeOpenTimeJson> relativeTimes = schedulerJson.getRelativeTimes();
			for (RelativeOpenTimeJson relativeOpenTimeJson : relativeTimes) {
				DbItfSchedulerTimes schedTime = new DbItfSchedulerTimes();
				schedTime.setRelativestartoffset(relativeOpenTimeJson.getRelativeStartOffset());
				// CLOSING maps to RELATIVE_FROM_END. Anything else, including null, maps to
				// RELATIVE_FROM_START. The end type on the next lines follows the same rule.
				schedTime.setTimeschedstarttype(relativeOpenTimeJson.getStartRelativeTo() == RelativeToType.CLOSING ? DbitfESchedulerTimeSched.RELATIVE_FROM_END.getCode() : DbitfESchedulerTimeSched.RELATIVE_FROM_START.getCode());
				schedTime.setRelativeendoffset(relativeOpenTimeJson.getRelativeEndOffset());
				schedTime.setTimeschedendtype(relativeOpenTimeJson.getEndRelativeTo() == RelativeToType.CLOSING ? DbitfESchedulerTimeSched.RELATIVE_FROM_END.getCode() : DbitfESchedulerTimeSched.RELATIVE_FROM_START.getCode());
				schedTime.setSchedulerid(schedId);
				dbItfSchedulerTimesDao.save(schedTime);
			}
		} else if (schedulerJson.getTimeSchedulingType() == TimeSchedulingEnum.SPECIFIC_TIME) {
			List<SpecificTimeJson> specificTimes = schedulerJson.getSpecificTimes();
			for (SpecificTimeJson specificTimeJson : specificTimes) {
				DbItfSchedulerTimes schedTime = new DbItfSchedulerTimes();
				// A specific time is stored as hour, minute and a length in minutes. It is not
				// stored as an end time.
				schedTime.setTimehourstart(specificTimeJson.getStartTime().getHour());
				schedTime.setTimeminstart(specificTimeJson.getStartTime().getMinute());
				if (specificTimeJson.getEndTime() != null) {
					// Example of an end time past midnight: from 22:00 to 02:00, until gives -1200
					// minutes, and adding 1440 gives a length of 240. When start and end are equal
					// the length is 0. loadTimes treats a length of 0 as having no end time.
					long minutes = specificTimeJson.getStartTime().until(specificTimeJson.getEndTime(), ChronoUnit.MINUTES);
					if (minutes < 0) {
						// end time lies on the next day
						minutes += ChronoUnit.DAYS.getDuration().toMinutes();
					}
					schedTime.setLength((int) minutes);
				}
				schedTime.setSchedulerid(schedId);
				dbItfSchedulerTimesDao.save(schedTime);
			}
		}
	}

	private void loadTimes(Integer schedId, SchedulerJson schedulerJson) {
		// Sorts the stored rows into relative and specific lists by their start type. The
		// scheduling type is set for each row, so with mixed rows the last row decides. When there
		// are no rows, neither the type nor either list is set.
		List<DbItfSchedulerTimes> schedulerTimes = dbItfSchedulerTimesDao.loadBySchedId(schedId);
		List<RelativeOpenTimeJson> relativeTimes = new ArrayList<>();
		List<SpecificTimeJson> specificTimes = new ArrayList<>();

		for (DbItfSchedulerTimes dbItfSchedulerTimes : schedulerTimes) {
			if (dbItfSchedulerTimes.getTimeschedstarttype() == DbitfESchedulerTimeSched.RELATIVE_FROM_START.getCode()
					|| dbItfSchedulerTimes.getTimeschedstarttype() == DbitfESchedulerTimeSched.RELATIVE_FROM_END.getCode()) {
				schedulerJson.setTimeSchedulingType(TimeSchedulingEnum.RELATIVE_TO_OPENING_HOUR);
				RelativeOpenTimeJson json = new RelativeOpenTimeJson();
				json.setRelativeStartOffset(dbItfSchedulerTimes.getRelativestartoffset());
				json.setStartRelativeTo(dbItfSchedulerTimes.getTimeschedstarttype() == DbitfESchedulerTimeSched.RELATIVE_FROM_END.getCode() ? RelativeToType.CLOSING : RelativeToType.OPENING);
				json.setRelativeEndOffset(dbItfSchedulerTimes.getRelativeendoffset());
				json.setEndRelativeTo(dbItfSchedulerTimes.getTimeschedendtype() == DbitfESchedulerTimeSched.RELATIVE_FROM_END.getCode() ? RelativeToType.CLOSING : RelativeToType.OPENING);
				relativeTimes.add(json);
				// The same list object is set again on every row, so the JSON always holds all
				// relative rows gathered so far.
				schedulerJson.setRelativeTimes(relativeTimes);
			} else if (dbItfSchedulerTimes.getTimeschedstarttype() == DbitfESchedulerTimeSched.SPECIFIC_TIME.getCode()) {
				schedulerJson.setTimeSchedulingType(TimeSchedulingEnum.SPECIFIC_TIME);
				SpecificTimeJson json = new SpecificTimeJson();
				LocalTime startTime = LocalTime.of(dbItfSchedulerTimes.getTimehourstart(), dbItfSchedulerTimes.getTimeminstart());
				json.setStartTime(startTime);
				if (dbItfSchedulerTimes.getLength() > 0) {
					// LocalTime wraps around midnight. For example, a start of 22:00 with a length
					// of 240 gives an end of 02:00, the reverse of persistTimes.
					LocalTime endTime = startTime.plus(dbItfSchedulerTimes.getLength(), ChronoUnit.MINUTES);
					json.setEndTime(endTime);
				}
				specificTimes.add(json);
				schedulerJson.setSpecificTimes(specificTimes);
			}
		}
	}

	/**
	 * Combines the top-level repeat type with its daily, monthly or yearly sub-type to pick one
	 * storage code. A null repeatType, or a missing or unknown sub-type, ends in an invalid-value
	 * error naming the field at fault.
	 */
	private static DbitfESchedulerRepeatType getDbitfESchedulerRepeatType(SchedulerJson schedulerJson) {
		if (schedulerJson.getRepeatType() == RecureEveryEnum.NONE) {
			return DbitfESchedulerRepeatType.NONE;
		}
		if (schedulerJson.getRepeatType() == RecureEveryEnum.DAY) {
			if (schedulerJson.getDailyRecurrencesType() == DailyRecurrencesEnum.DAYS) {
				return DbitfESchedulerRepeatType.DAILY_EVERY_X_DAY;
			}
			if (schedulerJson.getDailyRecurrencesType() == DailyRecurrencesEnum.WORKING_DAYS) {
				return DbitfESchedulerRepeatType.DAILY_WORKING_DAYS;
			}

			throw AxisErrorException.reportInvalidValue("dailyRecurrencesType", "Invalid value of dailyRecurrencesType for DAY");
		}
		if (schedulerJson.getRepeatType() == RecureEveryEnum.WEEK) {
			return DbitfESchedulerRepeatType.WEEKLY;
		}
		if (schedulerJson.getRepeatType() == RecureEveryEnum.MONTH) {
			if (schedulerJson.getMonthlyRecurrenceType() == MonthlyRecurrenceEnum.SPECIFIC_DAY_IN_MONTH) {
				return DbitfESchedulerRepeatType.MONTHLY_SPECIFIC;
			}
			if (schedulerJson.getMonthlyRecurrenceType() == MonthlyRecurrenceEnum.WEEKDAY_IN_MONTH) {
				return DbitfESchedulerRepeatType.MONTHLY_WEEKDAY;
			}
			throw AxisErrorException.reportInvalidValue("monthlyRecurrenceType", "Invalid value of monthlyRecurrenceType for MONTH");
		}
		if (schedulerJson.getRepeatType() == RecureEveryEnum.YEAR) {
			if (schedulerJson.getYearlyRecurrenceType() == YearlyRecurrenceEnum.SPECIFIC_DAY_IN_MONTH) {
				return DbitfESchedulerRepeatType.YEARLY_SPECIFIC;
			}
			if (schedulerJson.getYearlyRecurrenceType() == YearlyRecurrenceEnum.WEEKDAY_IN_MONTH) {
				return DbitfESchedulerRepeatType.YEARLY_WEEKDAY;
			}
			throw AxisErrorException.reportInvalidValue("yearlyRecurrenceType", "Invalid value of yearlyRecurrenceType for YEAR");
		}
		throw AxisErrorException.reportInvalidValue("repeatType", "Invalid repeatType");
	}

	/**
	 * The inverse of getDbitfESchedulerRepeatType. A stored code with no branch here is treated as
	 * corrupt data and raises IllegalStateException.
	 */
	private static void enumsForSchedulerJson(DbitfESchedulerRepeatType type, SchedulerJson schedulerJson) {
		if (type == DbitfESchedulerRepeatType.NONE) {
			schedulerJson.setRepeatType(RecureEveryEnum.NONE);
		} else if (type == DbitfESchedulerRepeatType.DAILY_EVERY_X_DAY) {
			schedulerJson.setRepeatType(RecureEveryEnum.DAY);
			schedulerJson.setDailyRecurrencesType(DailyRecurrencesEnum.DAYS);
		} else if (type == DbitfESchedulerRepeatType.DAILY_WORKING_DAYS) {
			schedulerJson.setRepeatType(RecureEveryEnum.DAY);
			schedulerJson.setDailyRecurrencesType(DailyRecurrencesEnum.WORKING_DAYS);
		} else if (type == DbitfESchedulerRepeatType.WEEKLY) {
			schedulerJson.setRepeatType(RecureEveryEnum.WEEK);
		} else if (type == DbitfESchedulerRepeatType.MONTHLY_SPECIFIC) {
			schedulerJson.setRepeatType(RecureEveryEnum.MONTH);
			schedulerJson.setMonthlyRecurrenceType(MonthlyRecurrenceEnum.SPECIFIC_DAY_IN_MONTH);
		} else if (type == DbitfESchedulerRepeatType.MONTHLY_WEEKDAY) {
			schedulerJson.setRepeatType(RecureEveryEnum.MONTH);
			schedulerJson.setMonthlyRecurrenceType(MonthlyRecurrenceEnum.WEEKDAY_IN_MONTH);
		} else if (type == DbitfESchedulerRepeatType.YEARLY_SPECIFIC) {
			schedulerJson.setRepeatType(RecureEveryEnum.YEAR);
			schedulerJson.setYearlyRecurrenceType(YearlyRecurrenceEnum.SPECIFIC_DAY_IN_MONTH);
		} else if (type == DbitfESchedulerRepeatType.YEARLY_WEEKDAY) {
			schedulerJson.setRepeatType(RecureEveryEnum.YEAR);
			schedulerJson.setYearlyRecurrenceType(YearlyRecurrenceEnum.WEEKDAY_IN_MONTH);
		} else {
			throw new IllegalStateException("Database contains unsupported type " + type);
		}
	}

	@Override
	public LimitedListWrapper<EventJson> getEvents(
			Integer zoneId,
			Integer sourceId,
			LocalDateTime from,
			LocalDateTime to,
			boolean toExcluding,
			NetspkEAamSourceCategory category) {

		// With no bounds given, the window runs from one week before now to one week after. For
		// example, a call at noon on a Monday covers the previous Monday noon to the next Monday
		// noon.
		if (from == null) {
			from = LocalDateTime.now().plusWeeks(-1);
		}
		if (to == null) {
			to = LocalDateTime.now().plusWeeks(1);
		}
		List<DbItfSchedulerCalendar> calendars = dbItfSchedulerCalendarDao.selectEvents(zoneId, sourceId, from, to, toExcluding, category, EVENTS_LIMIT + 1);
		List<EventJson> events = calendars.stream().map(eventsToJson).collect(Collectors.toList());
		// Colours are attached before trimming, so the extra row is also resolved.
		attachColors(events);

		boolean limited = events.size() > EVENTS_LIMIT;
		if (limited) {
			// With 1001 mapped events, removing index 1000 drops the last one and leaves exactly
			// EVENTS_LIMIT.
			events.remove(EVENTS_LIMIT);
		}

		LimitedListWrapper<EventJson> limitedListWrapper = new LimitedListWrapper<EventJson>(events, EVENTS_LIMIT, limited);
		return limitedListWrapper;
	}

	/**
	 * Updates an event. A changed regular event is stored as a new exception event and the original is marked as
	 * deleted; an exception equal to a deleted original is removed and the original is restored.
	 */
	@Override
	@Transactional(isolation = Isolation.REPEATABLE_READ)
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
			backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public void updateEvent(int eventId, EventJson eventJson) {
		eventJson.setId(eventId);//we may ignore json id, url holds the one
		// jsonToEvent fills only id, name, start and length. fillEmpty then copies the scheduler,
		// times, flags and any missing start or length from the stored row.
		DbItfSchedulerCalendar newCalendar = jsonToEvent.apply(eventJson);
		DbItfSchedulerCalendar oldCalendar = dbItfSchedulerCalendarDao.getById(eventId);

		fillEmpty(newCalendar, oldCalendar);

		// The old colour is the event's own mapping if it has one, otherwise its scheduler's. The
		// new colour falls back to the old one when the request has no colour.
		Integer oldColourId = getEffectiveColourId(eventId, oldCalendar.getSchedulerid());
		Integer newColourId = eventJson.getColorId() != null ? eventJson.getColorId() : oldColourId;
		DbItfSchedulers scheduler = dbItfSchedulersDao.load(newCalendar.getSchedulerid());

		if (oldCalendar.getException()) {
			// An exception is edited back toward its original here. Candidates from the DAO are
			// kept only if they are regular, deleted rows that match in start, length, name and
			// colour.
			List<DbItfSchedulerCalendar> similarCalendars = dbItfSchedulerCalendarDao.getSimilarCalendars(newCalendar, newColourId);
			similarCalendars = similarCalendars.stream()
					.filter(similarCalendar -> isSameForExceptionDeletion(newCalendar, newColourId, similarCalendar, getEffectiveColourId(similarCalendar), scheduler.getName()))
					.filter(similarCalendar -> !similarCalendar.getException()) //exceptions are filtered out
					.filter(DbItfSchedulerCalendarBase::getDeleted)
					.collect(Collectors.toList());

			if (!similarCalendars.isEmpty()) {//found similar calendar, remove the exception and undelete the original event
				// The exception row and its own colour mapping are removed. A missing mapping is
				// skipped.
				dbItfSchedulerCalendarDao.delete(eventId);
				AamColourMap aamColourMap = null;
				try {
					aamColourMap = aamColourMapDao.getCalendarColorMap(eventId);
				} catch (NoRecordException e) {//silent OK
				}
				if (aamColourMap != null) {
					aamColourMapDao.delete(aamColourMap.getId());
				}
				if (similarCalendars.size() > 1) {
					log.warn("found multiple similar calndars of ids: " + similarCalendars.stream().map(calendar -> calendar.getId().toString()).collect(Collectors.joining(", ")));
				}
				// Only the first match is restored. Any further matches are logged and stay
				// deleted.
				similarCalendars.get(0).setDeleted(false);
				dbItfSchedulerCalendarDao.update(similarCalendars.get(0));
			} else {//update the exception calendar
				// When no original matches, the exception row itself is updated, along with its
				// colour mapping if a colour was sent.
				dbItfSchedulerCalendarDao.update(newCalendar);
				processColorsUpdate(eventJson, newCalendar);
			}
		} else if (!isSameForExceptionDeletion(newCalendar, newColourId, oldCalendar, oldColourId, scheduler.getName())) { //if old is same as new, well, do not create a new calendar, original is just as new
			newCalendar.setId(null); //sets null as id means it shall be new
			newCalendar.setException(false); //in order to do correct calendars comparison in calendar dao when deleting exception
			dbItfSchedulerCalendarDao.create(newCalendar);
			newCalendar.setException(true);
			dbItfSchedulerCalendarDao.update(newCalendar);
			// map the submitted colour id to the newly created event
			AamColourMap colourMap = new AamColourMap();
			colourMap.setColourid(newColourId);
			// The id is read after create, so it refers to the newly created row. The -1 object
			// type is the same value processColorsUpdate uses for calendar mappings.
			colourMap.setObjectid(newCalendar.getId());
			colourMap.setType(NetspkEAamColouringType.CALENDAR.getCode());
			colourMap.setObjecttype(-1);
			aamColourMapDao.save(colourMap);

			// mark the old one as deleted
			oldCalendar.setDeleted(true);
			dbItfSchedulerCalendarDao.update(oldCalendar);
		}
		// else it is same as new. if exception flag is set, do nothing, everything is the same
	}

	/**
	 * Gets first calendar colour mapping and if not, the scheduler one.
	 */
	private Integer getEffectiveColourId(DbItfSchedulerCalendar calendar) {
		if (calendar.getColourMap() != null) {//calendar colour map
			return calendar.getColourMap().getColourid();
		} else if (calendar.getScheduler() != null && calendar.getScheduler().getColourMap() != null) { //scheduler id map
			return calendar.getScheduler().getColourMap().getColourid();
		}
		// Reached only when neither the event nor its scheduler has a colour mapping. It is
		// reported as a 500 error.
		throw new AxisErrorException(new AxisErrorResponse("calendar id: " + calendar.getId() + "does not have colour and nether its scheduler", 500));
	}

	/**
	 * Does the same lookup as the overload above, but by ids through the DAO. getCalendarColorMap
	 * signals a missing mapping with NoRecordException, which is treated as no mapping.
	 */
	private Integer getEffectiveColourId(int eventId, int schedulerId) {
		AamColourMap optCalendarMap = null;
		try {
			optCalendarMap = aamColourMapDao.getCalendarColorMap(eventId);
		} catch (NoRecordException e) { //silent OK
		}
		if (optCalendarMap != null) {
			return optCalendarMap.getColourid();
		} else {
			Optional<AamColourMap> optSchedulerMap = aamColourMapDao.getSchedulerColorMap(schedulerId);
			if (optSchedulerMap.isPresent()) {
				return optSchedulerMap.get().getColourid();
			}
		}
		throw new AxisErrorException(new AxisErrorResponse("Not found colour for calendar id: " + eventId + " from scheduler id: " + schedulerId, 500));
	}

	private void processColorsUpdate(EventJson eventJson, DbItfSchedulerCalendar calendar) {
		//colour handling
		Integer newColourId = eventJson.getColorId();
		if (newColourId == null) { //not mapping to update
			return;
		}
		//update the event colour mapping, or create it if the calendar has none yet
		AamColourMap oldCalendarColourMap = null;
		try {
			oldCalendarColourMap = aamColourMapDao.getCalendarColorMap(calendar.getId());
		} catch (NoRecordException e) { //silent OK
		}
		Integer oldCalendarColourId = null;
		if (oldCalendarColourMap != null) {
			oldCalendarColourId = oldCalendarColourMap.getColourid();
		}
		// A mapping that exists but has a null colour id also takes the create branch, which adds
		// a second mapping row.
		if (oldCalendarColourId != null) {
			oldCalendarColourMap.setColourid(eventJson.getColorId());
			aamColourMapDao.save(oldCalendarColourMap);
		} else {
			AamColourMap colourMap = new AamColourMap();
			colourMap.setColourid(eventJson.getColorId());
			colourMap.setObjecttype(-1);
			// eventJson's id equals the calendar id, because updateEvent copies the path id into
			// the JSON before this is called.
			colourMap.setObjectid(eventJson.getId());
			colourMap.setType(NetspkEAamColouringType.CALENDAR.getCode());
			aamColourMapDao.save(colourMap);
		}
	}

	/**
	 * Two events count as the same when their colour ids, start times, lengths and names are all
	 * equal. A start or length that is null on only one side makes them differ. Comparing events
	 * from different schedulers is refused with an exception.
	 */
	private boolean isSameForExceptionDeletion(DbItfSchedulerCalendar calendar1, int colourId1, DbItfSchedulerCalendar calendar2, int colourId2, String schedulerName) {
		if (colourId1 != colourId2) {
			return false;
		}
		if (!Objects.equals(calendar1.getSchedulerid(), calendar2.getSchedulerid())) {
			throw new UnsupportedOperationException("Only events of the same scheduler can be compared in this methosd");
		}
		if ((calendar1.getStarttime() == null && calendar2.getStarttime() != null) || (calendar1.getStarttime() != null && calendar2.getStarttime() == null)) {
			return false;
		}
		if (!calendar1.getStarttime().equals(calendar2.getStarttime())) {
			return false;
		}
		if ((calendar1.getLength() == null && calendar2.getLength() != null) || (calendar1.getLength() != null && calendar2.getLength() == null)) {
			return false;
		}
		if (!calendar1.getLength().equals(calendar2.getLength())) {
			return false;
		}

		//name of event has priority, scheduler name is the fallback
		String calendar1Name = calendar1.getName();
		String calendar2Name = calendar2.getName();
		if (calendar1Name == null) {
			calendar1Name = schedulerName;
		}
		if (calendar2Name == null) {
			calendar2Name = schedulerName;
		}

		if ((calendar1Name != null && calendar2Name == null) || (calendar1Name == null && calendar2Name != null)) {
			return false;
		}
		if (!calendar1Name.equals(calendar2Name)) {
			return false;
		}
		return true;
	}

	/**
	 * Copies every field that is null in the edited calendar from the stored row. The name is not
	 * copied, so a missing name stays null, and comparisons then fall back to the scheduler's
	 * name.
	 */
	private void fillEmpty(DbItfSchedulerCalendar calendar, DbItfSchedulerCalendar oldCalendar) {
		if (calendar.getScheduler() == null) {
			calendar.setScheduler(oldCalendar.getScheduler());
		}
		if (calendar.getId() == null) {
			calendar.setId(oldCalendar.getId());
		}
		if (calendar.getLength() == null) {
			calendar.setLength(oldCalendar.getLength());
		}
		if (calendar.getStarttime() == null) {
			calendar.setStarttime(oldCalendar.getStarttime());
		}
		if (calendar.getSchedulerid() == null) {
			calendar.setSchedulerid(oldCalendar.getSchedulerid());
		}
		if (calendar.getTimeid() == null) {
			calendar.setTimeid(oldCalendar.getTimeid());
		}
		if (calendar.getDeleted() == null) {
			calendar.setDeleted(oldCalendar.getDeleted());
		}
		if (calendar.getException() == null) {
			calendar.setException(oldCalendar.getException());
		}
	}

	private void attachColors(List<EventJson> events) {
		// The scheduler mappings are loaded once for all distinct scheduler ids. Each event's own
		// mapping is still looked up separately.
		Collection<Integer> schedulerIds = events.stream().map(EventJson::getSchedulerId).collect(Collectors.toSet());

		List<AamColourMap> schedulerColorMaps = aamColourMapDao.getSchedulerColorMaps(schedulerIds);
		for (EventJson eventJson : events) {
			//calendar own color map
			AamColourMap calendarColourMap = null;
			try {
				calendarColourMap = aamColourMapDao.getCalendarColorMap(eventJson.getId());
			} catch (NoRecordException e) {//nothing found, that's ok
			}
			if (calendarColourMap != null) { //we were succesfull in finding the calendar colour
				addColour(eventJson, calendarColourMap);
			} else {
				//scheduler color mapppnig, supposing there is one, if there is not, its an error
				int schedulerId = eventJson.getSchedulerId();
				// A scheduler mapping is matched by objectid. An event with neither its own
				// mapping nor a scheduler mapping stops the whole listing with
				// IllegalStateException.
				Optional<AamColourMap> cmOpt = schedulerColorMaps.stream().filter(m -> m.getObjectid().equals(schedulerId)).findFirst();
				if (cmOpt.isEmpty()) {
					throw new IllegalStateException("No color map for scheduler " + schedulerId);
				}
				AamColourMap aamColourMap = cmOpt.get();
				addColour(eventJson, aamColourMap);
			}
		}
	}

	private void addColour(EventJson eventJson, AamColourMap calendarColourMap) {
		eventJson.setColorId(calendarColourMap.getColourid());
		// The hex string comes from the colour entity linked to the mapping, not from the colour
		// id.
		Integer rgb = calendarColourMap.getColor().getRgb();
		String colorHex = rgbToHexString(rgb);
		eventJson.setColorHex(colorHex);
	}

	/**
	 * Formats an RGB integer as a #rrggbb string.
	 */
	public static String rgbToHexString(Integer rgb) {
		// Only the low 24 bits are used. For example, 0x1A2B3C gives red 26, green 43 and blue 60,
		// which format as "#1a2b3c" in the lowercase form that Integer.toHexString produces.
		int red = (rgb >> 16) & 0xFF;
		int green = (rgb >> 8) & 0xFF;
		int blue = rgb & 0xFF;
		String colorHex = "#" + numberToHex(red) + numberToHex(green) + numberToHex(blue);
		return colorHex;
	}

	public static String numberToHex(int number) {
		// Values below 16 are padded to two digits. For example, 10 gives "0a" and 255 gives "ff".
		// Here it is only called with masked values from 0 to 255.
		String str = number < 16 ? "0" : "";
		return str + Integer.toHexString(number);
	}

	/**
	 * Converts a calendar to event json.
	 */
	Function<DbItfSchedulerCalendar, EventJson> eventsToJson = event -> {
		// Reads through the scheduler to its property source, device source, property and colour
		// mapping. Every link in that chain must be present on the row.
		EventJson eventJson = new EventJson();
		eventJson.setFrom(event.getStarttime());
		if (event.getLength() != null) {//sometimes can be null
			// The end is start plus length. For example, 10:00 plus 90 minutes gives 11:30.
			// Without a length, the event has no end.
			eventJson.setTo(event.getStarttime().plusMinutes(event.getLength()));
		}

		eventJson.setCategory(event.getScheduler().getAamPropSource().getSource().getCategoryEnum());
		eventJson.setSchedulerId(event.getScheduler().getId());

		if (event.getName() != null) {
			eventJson.setName(event.getName());
		} else {
			//event name is optional, by default, name of the scheduler is used
			eventJson.setName(event.getScheduler().getName());
		}

		// Both the priority group and the raw numeric priority of the source are exposed.
		eventJson.setPriorityGroup(ZoneSourcePriorityGroup.priorityGroup(event.getScheduler().getAamPropSource().getPriority()));
		eventJson.setPriority(event.getScheduler().getAamPropSource().getPriority());
		eventJson.setSourceId(event.getScheduler().getAamPropSource().getSourceid());
		eventJson.setSourceName(event.getScheduler().getAamPropSource().getSource().getName());
		eventJson.setSourceType(event.getScheduler().getAamPropSource().getSource().getTypeEnum());
		eventJson.setZoneId(event.getScheduler().getAamPropSource().getAamProp().getObjectid());
		eventJson.setId(event.getId());
		eventJson.setException(event.getException());
		eventJson.setSchedulerName(event.getScheduler().getName());
		// The scheduler's own colour is always included, next to the event colour that
		// attachColors sets later.
		eventJson.setSchedulerColorId(event.getScheduler().getColourMap().getColourid());
		eventJson.setSchedulerColorHex(rgbToHexString(event.getScheduler().getColourMap().getColor().getRgb()));

		return eventJson;
	};

	/**
	 * Converts event json to a calendar.
	 */
	Function<EventJson, DbItfSchedulerCalendar> jsonToEvent = event -> {
		// The length in minutes is set only when both ends are present. For example, 10:00 to
		// 11:30 gives 90, and an end before the start gives a negative value.
		DbItfSchedulerCalendar result = new DbItfSchedulerCalendar();
		result.setId(event.getId());
		result.setName(event.getName());
		result.setStarttime(event.getFrom());
		if (event.getFrom() != null && event.getTo() != null) {
			result.setLength((int) ChronoUnit.MINUTES.between(event.getFrom(), event.getTo()));
		}
		return result;
	};

	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public void deleteScheduler(Integer schedulerId) {
		// The time rows and the scheduler row go first. The source is then offered for removal,
		// and finally the scheduler's colour mapping is deleted. The mapping is found by the
		// scheduler id, so this still works after the scheduler row is gone.
		DbItfSchedulers dbItfScheduler = dbItfSchedulersDao.load(schedulerId);
		Integer extid = dbItfScheduler.getExtid();
		dbItfSchedulerTimesDao.deleteBySchedulerId(schedulerId);
		dbItfSchedulersDao.delete(schedulerId);
		// delete property source if it can be deleted
		if (zoneService.zoneSourceCanBeDeleted(extid)) {
			aamPropSourceDao.delete(extid);
		}

		Optional<AamColourMap> aamColourMap = aamColourMapDao.getSchedulerColorMap(schedulerId);
		aamColourMap.ifPresent(colourMap -> aamColourMapDao.delete(colourMap.getId()));
	}

	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public void deleteEvent(int eventId) {
		//only mark the event as deleted
		DbItfSchedulerCalendar calendar = dbItfSchedulerCalendarDao.getById(eventId);
		// The event is only flagged as deleted, so updateEvent can still find it as an original.
		calendar.setDeleted(true);
		dbItfSchedulerCalendarDao.update(calendar);

		//lets verify we have not deleted last of scheduler events. If so, delete the scheduler as well
		boolean hasActiveEvents = dbItfSchedulersDao.hasActiveEvent(calendar.getSchedulerid());
		// When no active event remains, the scheduler is deleted and all of its calendar rows are
		// hard-deleted, including the one just flagged.
		if (!hasActiveEvents) {
			dbItfSchedulersDao.delete(calendar.getSchedulerid());
			List<DbItfSchedulerCalendar> calendars = dbItfSchedulerCalendarDao.getBySchedulerId(calendar.getSchedulerid());
			calendars.forEach(calendarToDel -> dbItfSchedulerCalendarDao.delete(calendarToDel.getId()));
		}
	}

	@Override
	public HasExceptionJson hasExceptions(Integer schedulerId, Integer zoneId, Integer sourceId, LocalDateTime from, LocalDateTime to, boolean toExcluding, NetspkEAamSourceCategory category) {
		// Uses the same default window as getEvents, one week before and after now. The DAO's
		// answer is wrapped unchanged.
		if (from == null) {
			from = LocalDateTime.now().plusWeeks(-1);
		}
		if (to == null) {
			to = LocalDateTime.now().plusWeeks(1);
		}
		Boolean hasExceptions = dbItfSchedulerCalendarDao.hasExceptions(schedulerId, zoneId, sourceId, from, to, toExcluding, category);
		HasExceptionJson result = new HasExceptionJson();
		result.setHasException(hasExceptions);
		return result;
	}
}
