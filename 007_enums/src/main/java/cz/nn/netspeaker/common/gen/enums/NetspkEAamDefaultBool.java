/*
 * A three-state boolean whose DEFAULT has code -1, so code and ordinal() differ: for example,
 * FALSE has ordinal 1 but code 0.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamDefaultBool implements HasCode {
	DEFAULT (-1),
	FALSE (0),
	TRUE (1);

	private final int code;

	private NetspkEAamDefaultBool(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
