/*
 * Three time-scheduling modes: SPECIFIC_TIME, or relative from a start or from an end. They have
 * codes 0, 1 and 2, which getCode returns.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum DbitfESchedulerTimeSched implements HasCode {
	SPECIFIC_TIME (0),
	RELATIVE_FROM_START (1),
	RELATIVE_FROM_END (2);

	private final int code;

	private DbitfESchedulerTimeSched(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
