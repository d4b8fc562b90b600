/*
 * Identifies the owner kind of an address container: UNKNOWN with code 0, or AAM_PROP with the
 * large fixed code 983040.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetEAddrContainerOwnerType implements HasCode {
	UNKNOWN (0),
	/**
	 ** Properties in AAMD
	 */
	AAM_PROP (983040);

	private final int code;

	private NetEAddrContainerOwnerType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
