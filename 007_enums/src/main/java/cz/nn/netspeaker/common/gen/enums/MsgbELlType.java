/*
 * Chooses between no connection, listening on TCP and connecting out over TCP. The codes are 0, 1
 * and 2, and getCode returns them.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum MsgbELlType implements HasCode {
	NONE (0),
	/**
	 ** Poslouchá TCP
	 */
	TCPSRV (1),
	/**
	 ** Connect tcp
	 */
	TCPCLN (2);

	private final int code;

	private MsgbELlType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
