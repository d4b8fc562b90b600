/*
 * Tells whether an address range covers IP addresses (code 0) or ports (code 1).
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetEAddrRangeType implements HasCode {
	IP (0),
	PORT (1);

	private final int code;

	private NetEAddrRangeType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
