/*
 * AAM stream kinds, UNKNOWN, MONITOR, MCAST and UCAST, with codes 0 to 3 that getCode returns.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamStreamType implements HasCode {
	UNKNOWN (0),
	/**
	 ** monitor se zalozi na primarni source
	 */
	MONITOR (1),
	MCAST (2),
	UCAST (3);

	private final int code;

	private NetspkEAamStreamType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
