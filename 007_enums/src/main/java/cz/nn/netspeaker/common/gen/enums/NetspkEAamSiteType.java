/*
 * Four AAM site tiers, each pairing an int code from 0 to 3 with a lowercase encode string that
 * getEncode returns.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamSiteType implements HasCode {
	LITE (0,"lite"),
	PLUS (1,"plus"),
	PROFESSIONAL (2,"profesional"),
	CENTER (3,"center");

	private final int code;
	/**
	 * Holds the lowercase text of the tier, for example "plus" for PLUS.
	 */
	private final String encode;

	private NetspkEAamSiteType(int code, String encode) {
		this.code = code;
		this.encode = encode;
	}

	@Override
	public int getCode() {
		return this.code;
	}

	public String getEncode() {
		return this.encode;
	}
}
