/*
 * Classifies AAM sources as any, music, advertisement, announcement or paging, with codes 0 to 4
 * that getCode returns.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamSourceCategory implements HasCode {
	ANY (0),
	MUSIC (1),
	ADVERTISEMENT (2),
	ANNOUNCEMENT (3),
	PAGING (4);

	private final int code;

	private NetspkEAamSourceCategory(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
