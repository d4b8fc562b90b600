/*
 * Port states with codes OFF 0, CONFIG 1, READY 2, ERROR 3 and ACTIVE 4, each returned unchanged
 * by getCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum PsPortStateAttr implements HasCode {
	OFF (0),
	/**
	 ** konfigurace
	 */
	CONFIG (1),
	/**
	 ** ready
	 */
	READY (2),
	/**
	 ** chyba
	 */
	ERROR (3),
	/**
	 ** aktivni fc volani na portu
	 */
	ACTIVE (4);

	private final int code;

	private PsPortStateAttr(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
