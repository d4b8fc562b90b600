/*
 * Audio channel layout: MONO with code 0 or STEREO with code 1, as getCode returns them.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEChannelLayout implements HasCode {
	MONO (0),
	STEREO (1);

	private final int code;

	private NetspkEChannelLayout(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
