/*
 * Carries one scheduler entry between the REST API and SchedulerService: Jackson builds it from
 * request bodies through the no-arg constructor and setters, and serializes it back through the
 * getters. It holds identity and source fields, two lists of play times, a start date with an end
 * condition, and a recurrence description split into groups for day, week, month and year. The
 * class stores every field as given and checks nothing, so consistency between the chosen types
 * and the filled fields rests with the callers.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateSerializer;

import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerEndType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class SchedulerJson {

	/**
	 * Boxed Integer, so an id absent from the JSON stays null rather than 0; the PUT endpoint
	 * takes the id from the path separately.
	 */
	private Integer id;
	private Integer zoneId;
	private NetspkEAamSourceCategory category;
	private String name;
	private Integer sourceId;

	/**
	 * Its two values, RELATIVE_TO_OPENING_HOUR and SPECIFIC_TIME, mirror the two lists below;
	 * nothing here clears the list the chosen type does not use.
	 */
	private TimeSchedulingEnum timeSchedulingType;

	/**
	 * Both lists start empty, so a body that omits them yields empty lists rather than null; the
	 * setters still store whatever they get, including null.
	 */
	private List<RelativeOpenTimeJson> relativeTimes = new ArrayList<>();
	private List<SpecificTimeJson> specificTimes = new ArrayList<>();

	private ZoneSourcePriorityGroup priority;
	/**
	 * Primitive, so a body without this property leaves it false.
	 */
	private boolean queueable;
	/**
	 * Read and written as a string of pattern yyyy-MM-dd through the Jackson JSR-310 LocalDate
	 * serializer and deserializer.
	 */
	@JsonDeserialize(using = LocalDateDeserializer.class)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	private LocalDate startOn;
	/**
	 * endOn and maxOccurencies are both nullable and sit beside endOnType; this class does not
	 * decide which of them applies.
	 */
	private DbitfESchedulerEndType endOnType;
	@JsonDeserialize(using = LocalDateDeserializer.class)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	private LocalDate endOn;
	private Integer maxOccurencies;

	/**
	 * The recurrence fields below are grouped by prefix for the DAY, WEEK, MONTH and YEAR values;
	 * every group is kept whatever repeatType holds, so inactive groups stay as the client sent
	 * them.
	 */
	private RecureEveryEnum repeatType;

	private DailyRecurrencesEnum dailyRecurrencesType;
	private Integer dayEvery;

	private Integer dayInMonth;

	/**
	 * A single DaysEnum value, whereas the weekly day choice below is spread over separate
	 * Booleans, one per weekday plus a holiday flag with no DaysEnum counterpart.
	 */
	private DaysEnum dayInWeek;
	private Integer weekEvery;
	/**
	 * Boxed Boolean: null means not sent, and a caller auto-unboxing a null here gets a
	 * NullPointerException.
	 */
	private Boolean onMon;
	private Boolean onTue;
	private Boolean onWed;
	private Boolean onThu;
	private Boolean onFri;
	private Boolean onSat;
	private Boolean onSun;
	private Boolean onHol;

	/**
	 * The monthly and yearly groups both use WeekInMonthEnum, codes 1 to 4 or -1 for LAST, but
	 * keep separate fields so each type has its own value.
	 */
	private MonthlyRecurrenceEnum monthlyRecurrenceType;
	private Integer monthEvery;
	private WeekInMonthEnum monthlyWeekInMonth;

	private YearlyRecurrenceEnum yearlyRecurrenceType;
	private Integer yearEvery;
	private WeekInMonthEnum yearlyWeekInMonth;

	private MonthsEnum month;

	private Integer colorId;

	/**
	 * Jackson needs this no-arg constructor to create the object before calling the setters;
	 * fields not sent keep their defaults.
	 */
	public SchedulerJson() {
	}

	public Integer getId() {
		return id;
	}

	public Integer getZoneId() {
		return zoneId;
	}

	public NetspkEAamSourceCategory getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public Integer getSourceId() {
		return sourceId;
	}

	public TimeSchedulingEnum getTimeSchedulingType() {
		return timeSchedulingType;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public List<RelativeOpenTimeJson> getRelativeTimes() {
		return relativeTimes;
	}

	public List<SpecificTimeJson> getSpecificTimes() {
		return specificTimes;
	}

	public ZoneSourcePriorityGroup getPriority() {
		return priority;
	}

	public boolean isQueueable() {
		return queueable;
	}

	public LocalDate getStartOn() {
		return startOn;
	}

	public DbitfESchedulerEndType getEndOnType() {
		return endOnType;
	}

	public LocalDate getEndOn() {
		return endOn;
	}

	public Integer getMaxOccurencies() {
		return maxOccurencies;
	}

	public RecureEveryEnum getRepeatType() {
		return repeatType;
	}

	public DailyRecurrencesEnum getDailyRecurrencesType() {
		return dailyRecurrencesType;
	}

	public Integer getDayEvery() {
		return dayEvery;
	}

	public Integer getDayInMonth() {
		return dayInMonth;
	}

	public DaysEnum getDayInWeek() {
		return dayInWeek;
	}

	public Integer getWeekEvery() {
		return weekEvery;
	}

	public Boolean getOnMon() {
		return onMon;
	}

	public Boolean getOnTue() {
		return onTue;
	}

	public Boolean getOnWed() {
		return onWed;
	}

	public Boolean getOnThu() {
		return onThu;
	}

	public Boolean getOnFri() {
		return onFri;
	}

	public Boolean getOnSat() {
		return onSat;
	}

	public Boolean getOnSun() {
		return onSun;
	}

	public Boolean getOnHol() {
		return onHol;
	}

	public MonthlyRecurrenceEnum getMonthlyRecurrenceType() {
		return monthlyRecurrenceType;
	}

	public Integer getMonthEvery() {
		return monthEvery;
	}

	public WeekInMonthEnum getMonthlyWeekInMonth() {
		return monthlyWeekInMonth;
	}

	public YearlyRecurrenceEnum getYearlyRecurrenceType() {
		return yearlyRecurrenceType;
	}

	public Integer getYearEvery() {
		return yearEvery;
	}

	public WeekInMonthEnum getYearlyWeekInMonth() {
		return yearlyWeekInMonth;
	}

	public MonthsEnum getMonth() {
		return month;
	}

	public Integer getColorId() {
		return colorId;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setZoneId(final Integer zone_id) {
		this.zoneId = zone_id;
	}

	public void setCategory(final NetspkEAamSourceCategory category) {
		this.category = category;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSourceId(final Integer source_id) {
		this.sourceId = source_id;
	}

	public void setTimeSchedulingType(final TimeSchedulingEnum time_scheduling_type) {
		this.timeSchedulingType = time_scheduling_type;
	}

	public void setRelativeTimes(final List<RelativeOpenTimeJson> relative_times) {
		this.relativeTimes = relative_times;
	}

	public void setSpecificTimes(final List<SpecificTimeJson> specific_times) {
		this.specificTimes = specific_times;
	}

	public void setPriority(final ZoneSourcePriorityGroup priority) {
		this.priority = priority;
	}

	public void setQueueable(final boolean queueable) {
		this.queueable = queueable;
	}

	/**
	 * Repeats the field's date annotations so Jackson applies the yyyy-MM-dd format when it binds
	 * through this setter as well.
	 */
	@JsonDeserialize(using = LocalDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	public void setStartOn(final LocalDate start_on) {
		this.startOn = start_on;
	}

	public void setEndOnType(final DbitfESchedulerEndType end_on_type) {
		this.endOnType = end_on_type;
	}

	/**
	 * Same date annotations as on the endOn field, for binding through the setter.
	 */
	@JsonDeserialize(using = LocalDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	public void setEndOn(final LocalDate end_on) {
		this.endOn = end_on;
	}

	public void setMaxOccurencies(final Integer max_occurencies) {
		this.maxOccurencies = max_occurencies;
	}

	public void setRepeatType(final RecureEveryEnum repeat_type) {
		this.repeatType = repeat_type;
	}

	public void setDailyRecurrencesType(final DailyRecurrencesEnum daily_recurrences_type) {
		this.dailyRecurrencesType = daily_recurrences_type;
	}

	public void setDayEvery(final Integer day_every) {
		this.dayEvery = day_every;
	}

	public void setDayInMonth(final Integer day_in_month) {
		this.dayInMonth = day_in_month;
	}

	public void setDayInWeek(final DaysEnum day_in_week) {
		this.dayInWeek = day_in_week;
	}

	public void setWeekEvery(final Integer week_every) {
		this.weekEvery = week_every;
	}

	public void setOnMon(final Boolean on_mon) {
		this.onMon = on_mon;
	}

	public void setOnTue(final Boolean on_tue) {
		this.onTue = on_tue;
	}

	public void setOnWed(final Boolean on_wed) {
		this.onWed = on_wed;
	}

	public void setOnThu(final Boolean on_thu) {
		this.onThu = on_thu;
	}

	public void setOnFri(final Boolean on_fri) {
		this.onFri = on_fri;
	}

	public void setOnSat(final Boolean on_sat) {
		this.onSat = on_sat;
	}

	public void setOnSun(final Boolean on_sun) {
		this.onSun = on_sun;
	}

	public void setOnHol(final Boolean on_hol) {
		this.onHol = on_hol;
	}

	public void setMonthlyRecurrenceType(final MonthlyRecurrenceEnum monthly_recurrence_type) {
		this.monthlyRecurrenceType = monthly_recurrence_type;
	}

	public void setMonthEvery(final Integer month_every) {
		this.monthEvery = month_every;
	}

	public void setMonthlyWeekInMonth(final WeekInMonthEnum monthly_week_in_month) {
		this.monthlyWeekInMonth = monthly_week_in_month;
	}

	public void setYearlyRecurrenceType(final YearlyRecurrenceEnum yearly_recurrence_type) {
		this.yearlyRecurrenceType = yearly_recurrence_type;
	}

	public void setYearEvery(final Integer year_every) {
		this.yearEvery = year_every;
	}

	public void setYearlyWeekInMonth(final WeekInMonthEnum yearly_week_in_month) {
		this.yearlyWeekInMonth = yearly_week_in_month;
	}

	public void setMonth(final MonthsEnum month) {
		this.month = month;
	}

	public void setColorId(final Integer color_id) {
		this.colorId = color_id;
	}

}
