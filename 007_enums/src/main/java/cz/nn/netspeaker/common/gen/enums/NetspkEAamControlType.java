/*
 * Four AAM control kinds, a paging call and three zone controls, each with a code from 0 to 3 that
 * getCode returns.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamControlType implements HasCode {
	PAGING_CALL (0),
	ZONE_TRIGGER (1),
	ZONE_SOURCE_TRIGGER (2),
	ZONE_SELECT (3);

	private final int code;

	private NetspkEAamControlType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
