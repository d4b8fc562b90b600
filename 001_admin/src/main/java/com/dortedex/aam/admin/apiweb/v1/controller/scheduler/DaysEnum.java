/*
 * Maps each weekday to a single-bit code, doubling from 1 for Monday to 64 for Sunday.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

public enum DaysEnum {

	MONDAY(1),
	TUESDAY(2),
	WEDNESDAY(4),
	THURSDAY(8),
	FRIDAY(16),
	SATURDAY(32),
	SUNDAY(64);

	private int code;

	private DaysEnum(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Matches one code exactly: withCode(4) gives WEDNESDAY, but a combined mask like 3 (Monday
	 * plus Tuesday) matches nothing and throws IllegalStateException.
	 */
	public static DaysEnum withCode(int code) {
		for (DaysEnum daysEnum : DaysEnum.values())
			if (daysEnum.code == code)
				return daysEnum;
		throw new IllegalStateException("Not found a day in DaysEnum with code " + code);
	}
}
