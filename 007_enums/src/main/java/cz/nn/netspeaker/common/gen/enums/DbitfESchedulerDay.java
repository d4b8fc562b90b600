/*
 * Each day's code is a separate power-of-two bit, so days combine by OR: MONDAY and FRIDAY give
 * 1|16 = 17.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum DbitfESchedulerDay implements HasCode {
	MONDAY (1),
	TUESDAY (2),
	WEDNESDAY (4),
	THURSDAY (8),
	FRIDAY (16),
	SATURDAY (32),
	SUNDAY (64),
	HOLIDAY (128);

	private final int code;

	private DbitfESchedulerDay(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
