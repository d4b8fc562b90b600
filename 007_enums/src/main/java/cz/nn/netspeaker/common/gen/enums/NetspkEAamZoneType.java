/*
 * Distinguishes a PHYSICAL zone, code 0, from a CONTENT zone, code 1; getCode returns the declared
 * number.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamZoneType implements HasCode {
	PHYSICAL (0),
	/**
	 ** Remote source support
	 */
	CONTENT (1);

	private final int code;

	private NetspkEAamZoneType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
