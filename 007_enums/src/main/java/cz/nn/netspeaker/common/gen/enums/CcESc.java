/*
 * Maps four service kinds, NORMAL, SIP, EMAIL and EXTERNAL, to the fixed codes 0 to 3 that getCode
 * returns.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum CcESc implements HasCode {
	NORMAL (0),
	SIP (1),
	EMAIL (2),
	EXTERNAL (3);

	private final int code;

	private CcESc(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
