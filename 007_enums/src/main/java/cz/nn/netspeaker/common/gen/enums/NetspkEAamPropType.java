package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Codes 0 to 3 follow declaration order. UNKNOWN takes code 0, ahead of SITE, ZONE and DEV_SINK.
 */
public enum NetspkEAamPropType implements HasCode {
	UNKNOWN (0),
	/**
	 ** Site setting
	 */
	SITE (1),
	/**
	 ** Turning OFF it will violate subpart of sites accross zones
	 */
	ZONE (2),
	DEV_SINK (3);

	private final int code;

	private NetspkEAamPropType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
