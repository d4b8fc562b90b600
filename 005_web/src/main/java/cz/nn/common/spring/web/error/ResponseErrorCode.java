/*
 * Pairs three named error codes with fixed integers that getErrorCode returns.
 */
package cz.nn.common.spring.web.error;

public enum ResponseErrorCode {
	ENTITY_NOT_FOUND(100), DUPLICIT_DATA(101), ERROR(203);
	private int errorCode;

	private ResponseErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

}
