/*
 * Holds a single notification kind, DEV_STATUS with code 0, which getCode returns.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamNotify implements HasCode {
	DEV_STATUS (0);

	private final int code;

	private NetspkEAamNotify(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
