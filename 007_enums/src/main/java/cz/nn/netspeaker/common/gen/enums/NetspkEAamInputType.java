/*
 * Three audio input kinds: a line input, a microphone input and an onboard microphone. They have
 * codes 0 to 2, which getCode returns.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamInputType implements HasCode {
	LINE (0),
	/**
	 ** Audio In1 tranformator, transistor
	 */
	MIC (1),
	/**
	 ** Onboard mic
	 */
	INTERNAL_MIC (2);

	private final int code;

	private NetspkEAamInputType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
