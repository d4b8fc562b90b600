/*
 * AAM source types, each pairing an int code with an encode string. Codes jump from INPUT at 1 to
 * RTP at 32, so they do not match ordinal().
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamSourceType implements HasCode {
	UNKNOWN (0,""),
	INPUT (1,"Input"),
	RTP (32,"rtp"),
	NET_SOURCE (33,"netsource"),
	PLAYLIST (34,"playlist"),
	PAGING (35,"paging"),
	HW_ENDPOINT (36,"hw-endpoint");

	private final int code;
	/**
	 * Holds the text form of the type, for example "hw-endpoint" for HW_ENDPOINT; it is empty for
	 * UNKNOWN.
	 */
	private final String encode;

	private NetspkEAamSourceType(int code, String encode) {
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
