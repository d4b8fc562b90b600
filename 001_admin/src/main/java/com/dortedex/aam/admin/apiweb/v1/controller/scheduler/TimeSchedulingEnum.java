/*
 * Two time modes, matching SchedulerJson's relativeTimes and specificTimes lists.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

public enum TimeSchedulingEnum {

	RELATIVE_TO_OPENING_HOUR, SPECIFIC_TIME

}
