/*
 * Picks how proxy access is set up: disabled, manual or system, with codes 0, 1 and 2.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetEProxyAccess implements HasCode {
	DISABLE (0),
	MANUAL (1),
	SYSTEM (2);

	private final int code;

	private NetEProxyAccess(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
