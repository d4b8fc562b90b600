/*
 * Gives each permission a fixed integer code for HasCode. The codes fall in two hexadecimal
 * blocks, 0x30000 to 0x30005 and 0xf0000 to 0xf0003.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SecEPermission implements HasCode {
	TRACE_VIEW(0x30000),
	TRACE_STORE(0x30001),
	TRACE_MNG(0x30002),
	STATISTIC_VIEW(0x30003),
	FW_UPDATE(0x30004),
	REBOOT(0x30005),
	AAM_ADMIN(0xf0000),
	AAM_SPEAKER(0xf0001),
	AAM_WEB_API(0xf0002),
	AAM_PUBLIC_API(0xf0003),
	;

	private final int code;

	private SecEPermission(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
