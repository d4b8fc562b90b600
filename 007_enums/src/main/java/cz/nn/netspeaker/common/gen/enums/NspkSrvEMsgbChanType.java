/*
 * Kind of channel: SPEAKER with code 0 or ADMIN with code 1. getCode returns this fixed number.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NspkSrvEMsgbChanType implements HasCode {
	SPEAKER (0),
	ADMIN (1);

	private final int code;

	private NspkSrvEMsgbChanType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
