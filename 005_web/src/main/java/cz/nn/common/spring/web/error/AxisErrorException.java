/*
 * Unchecked exception that carries a ready-made AxisErrorResponse body instead of a message. Each
 * static report method builds that body with a readable message, an HTTP status code and one
 * DATA_FIELD entry whose reason is a ReasonType name, then wraps it. Validate throws the wrapped
 * result. Code that catches it reads getAxisErrorResponse() to send the client a structured error.
 */
package cz.nn.common.spring.web.error;

import org.springframework.http.HttpStatus;

public class AxisErrorException extends RuntimeException {

	private static final long serialVersionUID = -1536650052774765955L;

	/**
	 * Set only by the constructor and never replaced; it holds everything the client sees about
	 * this failure.
	 */
	private AxisErrorResponse axisErrorResponse;

	public AxisErrorException(AxisErrorResponse axisErrorResponse) {
		// With no arguments, getMessage() stays null, so the text is found only in
		// axisErrorResponse.getError().getMessage().
		super();
		this.axisErrorResponse = axisErrorResponse;
	}

	public AxisErrorResponse getAxisErrorResponse() {
		return axisErrorResponse;
	}

	/**
	 * Field "email" gives code 409, message "Trying to insert duplicity data: email" and one entry
	 * {location email, locationType DATA_FIELD, reason UNIQUE_CONSTRAINT}.
	 */
	public static AxisErrorException reportDuplicitValue(String field) {
		AxisErrorResponse axisErrorResponse =
				new AxisErrorResponse("Trying to insert duplicity data: " + field, HttpStatus.CONFLICT);
		AxisErrorResponse.ErrorData error = axisErrorResponse.getError();
		error.addDataFieldError(field, ReasonType.UNIQUE_CONSTRAINT.name());
		// getError returned the live ErrorData, so addDataFieldError already changed the response;
		// this stores that same object back.
		axisErrorResponse.setError(error);
		return new AxisErrorException(axisErrorResponse);
	}

	/**
	 * Same shape as the null case but with reason EMPTY_DATA; Validate.notEmpty picks this one
	 * only for a zero-length string.
	 */
	public static AxisErrorException reportEmptyValue(String field) {
		AxisErrorResponse axisErrorResponse =
				new AxisErrorResponse("Passed empty data but filled is mandatory: " + field,
						HttpStatus.UNPROCESSABLE_ENTITY);
		AxisErrorResponse.ErrorData error = axisErrorResponse.getError();
		error.addDataFieldError(field, ReasonType.EMPTY_DATA.name());
		axisErrorResponse.setError(error);
		return new AxisErrorException(axisErrorResponse);
	}

	public static AxisErrorException reportNullValue(String field) {
		AxisErrorResponse axisErrorResponse =
				new AxisErrorResponse("Passed null field: " + field, HttpStatus.UNPROCESSABLE_ENTITY);
		AxisErrorResponse.ErrorData error = axisErrorResponse.getError();
		error.addDataFieldError(field, ReasonType.NULL_DATA.name());
		axisErrorResponse.setError(error);
		return new AxisErrorException(axisErrorResponse);
	}

	/**
	 * Code 422 and reason INVALID_DATA, with no extra explanation in the message.
	 */
	public static AxisErrorException reportInvalidValue(String field) {
		AxisErrorResponse axisErrorResponse =
				new AxisErrorResponse("Passed invalid field: " + field, HttpStatus.UNPROCESSABLE_ENTITY);
		AxisErrorResponse.ErrorData error = axisErrorResponse.getError();
		error.addDataFieldError(field, ReasonType.INVALID_DATA.name());
		axisErrorResponse.setError(error);
		return new AxisErrorException(axisErrorResponse);
	}

	/**
	 * The description follows a period and a space: field "phone" with "Must be phone number"
	 * gives "Passed invalid field: phone. Must be phone number".
	 */
	public static AxisErrorException reportInvalidValue(String field, String desc) {
		AxisErrorResponse axisErrorResponse =
				new AxisErrorResponse("Passed invalid field: " + field + ". " + desc, HttpStatus.UNPROCESSABLE_ENTITY);
		AxisErrorResponse.ErrorData error = axisErrorResponse.getError();
		error.addDataFieldError(field, ReasonType.INVALID_DATA.name());
		axisErrorResponse.setError(error);
		return new AxisErrorException(axisErrorResponse);
	}

	/**
	 * String concatenation turns the value into text, so a null value shows as "null". The entry
	 * gets its own message beside the top-level one, and the status goes in as the int 409.
	 */
	public static AxisErrorException reportUnique(String field, Object value) {
		AxisErrorResponse axisErrorResponse =
				new AxisErrorResponse("The value " + value + " for field " + field + " already exists",
						HttpStatus.CONFLICT.value());
		axisErrorResponse.getError().addDataFieldError(field, ReasonType.UNIQUE_CONSTRAINT.name(),
				"Value " + value + " already exists in database");
		return new AxisErrorException(axisErrorResponse);
	}

	/**
	 * Code 409 with reason FK_CONSTRAINT, meaning the value matched no id in the related table.
	 */
	public static AxisErrorException reportFk(String field, Object value) {
		AxisErrorResponse axisErrorResponse = new AxisErrorResponse("The value " + value + " for field " + field
				+ " is invalid and doesn't correspond with id value of related table", HttpStatus.CONFLICT.value());
		axisErrorResponse.getError().addDataFieldError(field, ReasonType.FK_CONSTRAINT.name(),
				"Value " + value + " is invalid");
		return new AxisErrorException(axisErrorResponse);
	}

	public static AxisErrorException reportInvalidQueryParam(String field) {
		AxisErrorResponse axisErrorResponse =
				new AxisErrorResponse("Passed invalid query parameter: " + field, HttpStatus.UNPROCESSABLE_ENTITY);
		AxisErrorResponse.ErrorData error = axisErrorResponse.getError();
		// The reason names a query parameter, but addDataFieldError still tags the entry with
		// locationType DATA_FIELD, not PARAMETER.
		error.addDataFieldError(field, ReasonType.INVALID_QUERY_PARAMETER.name());
		axisErrorResponse.setError(error);
		return new AxisErrorException(axisErrorResponse);
	}

	public static AxisErrorException reportInvalidQueryParam(String field, String desc) {
		AxisErrorResponse axisErrorResponse = new AxisErrorResponse("Passed invalid query parameter: " + field
				+ ". " + desc, HttpStatus.UNPROCESSABLE_ENTITY);
		AxisErrorResponse.ErrorData error = axisErrorResponse.getError();
		error.addDataFieldError(field, ReasonType.INVALID_QUERY_PARAMETER.name());
		axisErrorResponse.setError(error);
		return new AxisErrorException(axisErrorResponse);
	}

	@Override
	public String toString() {
		return "AxisErrorException [axisErrorResponse=" + axisErrorResponse + "]";
	}

}
