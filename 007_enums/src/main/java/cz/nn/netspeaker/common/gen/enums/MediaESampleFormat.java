package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * All formats are little-endian. Codes 0 to 3 are integers of 8, 16, 24 and 32 bits, so S24 takes
 * 3 bytes per sample. Codes 4 and 5 are floating point.
 */
public enum MediaESampleFormat implements HasCode {
	/**
	 ** 8 bit LE
	 */
	S8 (0),
	/**
	 ** 16 bit LE
	 */
	S16 (1),
	/**
	 ** 24 bit LE
	 */
	S24 (2),
	/**
	 ** 32 bit LE
	 */
	S32 (3),
	/**
	 ** float 32 bit LE
	 */
	FLOAT (4),
	/**
	 ** float 64 bit LE
	 */
	DOUBLE (5);

	private final int code;

	private MediaESampleFormat(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
