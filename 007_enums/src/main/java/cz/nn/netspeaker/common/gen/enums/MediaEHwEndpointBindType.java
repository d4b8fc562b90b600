package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Codes jump from 0 to 983040, and AAM_DEV_SINK is the next integer, 983041. 983040 also appears
 * in other enums here.
 */
public enum MediaEHwEndpointBindType implements HasCode {
	UNKNOWN (0),
	/**
	 ** The endpoint was created for AAM device
	 */
	AAM_DEV_SOURCE (983040),
	/**
	 ** The endpoint was created for AAM device
	 */
	AAM_DEV_SINK (983041);

	private final int code;

	private MediaEHwEndpointBindType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
