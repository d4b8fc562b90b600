/*
 * JSON error body that wraps a single ErrorData: a message, a numeric code, the request id and a
 * list of per-location ConcreteErrorData entries. The constructor fills the id from the SLF4J MDC
 * key "requestUuid", so the body can be matched with log lines from the same request thread.
 * Callers get the live ErrorData and append entries through its add methods, and each of those
 * returns the same ErrorData so calls can be chained. The NON_NULL annotations keep unset fields
 * out of the JSON.
 */
package cz.nn.common.spring.web.error;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.MDC;
import org.springframework.http.HttpStatus;

public class AxisErrorResponse {

	private ErrorData error;

	public AxisErrorResponse(String message, Integer code) {
		// MDC is per thread, so this has to run on the thread that handles the request. If no
		// value was put there, the id stays null and Jackson leaves it out.
		String requestUuid = MDC.get("requestUuid");
		this.error = new ErrorData(message, code);
		this.error.setId(requestUuid);
	}

	public AxisErrorResponse(String message, HttpStatus status) {
		// Turns the enum into its number, so CONFLICT is stored as code 409.
		this(message, status.value());
	}

	/**
	 * Gives back the mutable object itself, not a copy, so callers change the response in place.
	 */
	public ErrorData getError() {
		return this.error;
	}

	public void setError(ErrorData data) {
		this.error = data;
	}

	public static class ErrorData {

		@JsonInclude(JsonInclude.Include.NON_NULL)
		private String message;
		private Integer code;
		@JsonInclude(JsonInclude.Include.NON_NULL)
		private List<ConcreteErrorData> errors = new ArrayList<>();

		@JsonInclude(JsonInclude.Include.NON_NULL)
		private String id;

		public ErrorData(String message, Integer code) {
			this.message = message;
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setCode(Integer code) {
			this.code = code;
		}

		public List<ConcreteErrorData> getErrors() {
			return errors;
		}

		public void setErrors(List<ConcreteErrorData> errors) {
			this.errors = errors;
		}

		public Integer getCode() {
			return code;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * Each add method builds one entry, tags its location type, appends it and returns this
		 * for chaining.
		 */
		public ErrorData addDataFieldError(String field, String reasonType) {
			ConcreteErrorData concreteErrorData = new ConcreteErrorData();
			concreteErrorData.setLocationType(LocationType.DATA_FIELD);
			concreteErrorData.setLocation(field);
			concreteErrorData.setReason(reasonType);
			this.errors.add(concreteErrorData);
			return this;
		}

		public ErrorData addDataFieldError(String field, String reasonType, String message) {
			ConcreteErrorData concreteErrorData = new ConcreteErrorData();
			concreteErrorData.setLocationType(LocationType.DATA_FIELD);
			concreteErrorData.setLocation(field);
			concreteErrorData.setReason(reasonType);
			concreteErrorData.setMessage(message);
			this.errors.add(concreteErrorData);
			return this;
		}

		/**
		 * Same as the data-field variants, but the entry is tagged PARAMETER.
		 */
		public ErrorData addParameterError(String parameterName, String reasonType) {
			ConcreteErrorData concreteErrorData = new ConcreteErrorData();
			concreteErrorData.setLocationType(LocationType.PARAMETER);
			concreteErrorData.setLocation(parameterName);
			concreteErrorData.setReason(reasonType);
			this.errors.add(concreteErrorData);
			return this;
		}

		public ErrorData addParameterError(String field, String reasonType, String message) {
			ConcreteErrorData concreteErrorData = new ConcreteErrorData();
			concreteErrorData.setLocationType(LocationType.PARAMETER);
			concreteErrorData.setLocation(field);
			concreteErrorData.setReason(reasonType);
			concreteErrorData.setMessage(message);
			this.errors.add(concreteErrorData);
			return this;
		}

		@Override
		public String toString() {
			return "ErrorData [message=" + message + ", code=" + code + ", errors=" + errors + ", id=" + id + "]";
		}

	}

	/**
	 * One problem at one place in the request. Every field is NON_NULL, so an entry built without
	 * a message serializes only its reason, location and locationType.
	 */
	public static class ConcreteErrorData {

		@JsonInclude(JsonInclude.Include.NON_NULL)
		private String reason;
		@JsonInclude(JsonInclude.Include.NON_NULL)
		private String message;
		@JsonInclude(JsonInclude.Include.NON_NULL)
		private String location;
		@JsonInclude(JsonInclude.Include.NON_NULL)
		private LocationType locationType;

		public ConcreteErrorData(String message) {
			this.message = message;
		}

		/**
		 * Used by the add methods, which then fill the fields through setters.
		 */
		public ConcreteErrorData() {

		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public LocationType getLocationType() {
			return locationType;
		}

		public void setLocationType(LocationType locationType) {
			this.locationType = locationType;
		}

		@Override
		public String toString() {
			return "ConcreteErrorData [reason=" + reason + ", message=" + message + ", location=" + location
					+ ", locationType=" + locationType + "]";
		}

	}

	/**
	 * Delegates so that logs and AxisErrorException.toString show the error's fields.
	 */
	@Override
	public String toString() {
		return this.error.toString();
	}

}
