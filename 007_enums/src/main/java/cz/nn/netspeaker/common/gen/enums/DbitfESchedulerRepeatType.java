/*
 * Lists eight repeat patterns for scheduled events, from NONE through YEARLY_WEEKDAY, with codes 0
 * to 7. getCode returns the declared number rather than ordinal(), though here the two agree.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum DbitfESchedulerRepeatType implements HasCode {
	NONE (0),
	DAILY_WORKING_DAYS (1),
	DAILY_EVERY_X_DAY (2),
	WEEKLY (3),
	MONTHLY_SPECIFIC (4),
	MONTHLY_WEEKDAY (5),
	YEARLY_SPECIFIC (6),
	YEARLY_WEEKDAY (7);

	private final int code;

	private DbitfESchedulerRepeatType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
