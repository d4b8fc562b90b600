/*
 * Immutable error payload holding a message and the numeric code taken from a ResponseErrorCode
 * when it is constructed.
 */
package cz.nn.common.spring.web.error;

public class ErrorResponse {

	private final String message;

	private final Integer code;

	public ErrorResponse(String message, ResponseErrorCode code) {
		this.message = message;
		// Only the number is kept, and a null code fails here with NullPointerException.
		this.code = code.getErrorCode();
	}

	public String getMessage() {
		return message;
	}

	public Integer getCode() {
		return code;
	}

	@Override
	public String toString() {
		return "ErrorResponse [message=" + message + ", code=" + code + "]";
	}

}
