/*
 * Names three ways a scheduler run can end, each tied to the fixed int code 0, 1 or 2 that getCode
 * returns.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum DbitfESchedulerEndType implements HasCode {
	NO_END (0),
	END_BY_OCCURENCIES (1),
	END_BY_DATE (2);

	private final int code;

	private DbitfESchedulerEndType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
