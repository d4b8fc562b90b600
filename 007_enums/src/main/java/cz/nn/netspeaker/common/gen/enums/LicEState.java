/*
 * Enumerates eleven license states, from INSTALLED through NOT_VALID_YET. Each code equals its
 * declaration position, 0 to 10, and getCode returns it.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum LicEState implements HasCode {
	INSTALLED (0),
	VALID (1),
	INVALID (2),
	EXPIRED (3),
	CORRUPTED (4),
	DUPLICIT (5),
	UNSUPPORTED (6),
	BAD_SIGNATURE (7),
	NOT_SIGNED (8),
	INVALID_SERIAL (9),
	NOT_VALID_YET (10);

	private final int code;

	private LicEState(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
