/*
 * Names the week of a month: codes 1 to 4 for the first four weeks, -1 for the last.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

public enum WeekInMonthEnum {

	WEEK_1(1), WEEK_2(2), WEEK_3(3), WEEK_4(4), LAST(-1);

	private int code;

	private WeekInMonthEnum(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
