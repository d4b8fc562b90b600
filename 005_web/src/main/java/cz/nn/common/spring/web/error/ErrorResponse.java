package cz.nn.common.spring.web.error;

public class ErrorResponse {

	private String message;

	private Integer code;

	public ErrorResponse(String message, ResponseErrorCode code) {
		this.message = message;
		this.code = code.getErrorCode();
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "ErrorResponse [message=" + message + ", code=" + code + "]";
	}

}
