/*
 * Names the seven days of the week, Monday to Sunday.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

public enum DayEnum {

	MONDAY,

	TUESDAY,

	WEDNESDAY,

	THURSDAY,

	FRIDAY,

	SATURDAY,

	SUNDAY;

}
