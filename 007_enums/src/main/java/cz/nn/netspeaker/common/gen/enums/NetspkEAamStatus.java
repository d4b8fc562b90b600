/*
 * AAM statuses with codes 0 to 4 for the first five constants, then 32 and 33 for SYNCHRONIZED and
 * STREAMING, so code and ordinal() diverge.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamStatus implements HasCode {
	UNMANAGED (0),
	OFFLINE (1),
	NO_LICENCE (2),
	FACTORY_DEFAULTS (3),
	UNAUTHORIZED (4),
	SYNCHRONIZED (32),
	STREAMING (33);

	private final int code;

	private NetspkEAamStatus(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
