/*
 * Two daily recurrence modes, stored in SchedulerJson.dailyRecurrencesType.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

public enum DailyRecurrencesEnum {

	WORKING_DAYS, DAYS

}
