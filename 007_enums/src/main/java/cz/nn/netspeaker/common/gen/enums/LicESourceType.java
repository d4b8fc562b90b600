package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Codes 0 to 3. Only FILE and ONLINE say what 'content' holds, and they hold different things.
 */
public enum LicESourceType implements HasCode {
	DEFAULT (0),
	TRIAL (1),
	/**
	 ** 'content' contains file name
	 */
	FILE (2),
	/**
	 ** 'content' contains base64 encoded body of lic file received online
	 */
	ONLINE (3);

	private final int code;

	private LicESourceType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
