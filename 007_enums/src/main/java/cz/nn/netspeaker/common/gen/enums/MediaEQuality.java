/*
 * Three quality levels with codes HIGH 0, MEDIUM 1 and LOW 2, so a lower code goes with higher
 * quality.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum MediaEQuality implements HasCode {
	HIGH (0),
	MEDIUM (1),
	LOW (2);

	private final int code;

	private MediaEQuality(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
