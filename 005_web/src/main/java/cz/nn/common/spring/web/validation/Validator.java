package cz.nn.common.spring.web.validation;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.AxisErrorResponse.ConcreteErrorData;
import cz.nn.common.spring.web.error.LocationType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.slf4j.helpers.MessageFormatter;
import org.springframework.http.HttpStatus;

/**
 * Utility to validate arguments in rest call
 * 
 *
 */
public class Validator {

	private final Supplier<String> msgSupplier;
	/**
	 * Errors pile up across check calls and nothing is thrown until throwExceptionIfFailed, so one
	 * response can report every failed field.
	 */
	private final List<ConcreteErrorData> errors = new ArrayList<>();

	public Validator(Supplier<String> msgSupplier) {
		this.msgSupplier = msgSupplier;
	}

	public Validator(String message) {
		this.msgSupplier = () -> message;
	}

	/**
	 * Throw AxisErrorException with list of errors
	 * 
	 * @param status http response status
	 */
	public void throwExceptionIfFailed(HttpStatus status) {
		// With no errors this returns normally and the overall message supplier is never called.
		if (!errors.isEmpty()) {
			AxisErrorResponse resp = new AxisErrorResponse(msgSupplier.get(), status);
			resp.getError().setErrors(errors);
			throw new AxisErrorException(resp);
		}
	}

	/**
	 * Check predicate against given data. If false, add concreted error to list of errors.
	 * 
	 * @param proto test data
	 * @param field name of field within tested data
	 * @param msgSupplier message that helps to identify problem
	 * @return this Validator
	 */
	public Validator check(boolean proto, String field, Supplier<String> msgSupplier) {
		if (!proto) {
			// Every error is tagged as a DATA_FIELD with reason "UNKNOWN"; the message supplier
			// runs only on failure, so building it costs nothing on success.
			ConcreteErrorData error = new ConcreteErrorData();
			error.setLocation(field);
			error.setLocationType(LocationType.DATA_FIELD);
			error.setReason("UNKNOWN");
			error.setMessage(msgSupplier.get());
			this.errors.add(error);
		}
		// Returning this lets checks be chained and closed with throwExceptionIfFailed.
		return this;
	}

	/**
	 * @see #check(boolean, String, Supplier)
	 */
	public Validator check(boolean proto, String field, String message) {
		return check(proto, field, () -> message);
	}

	/**
	 * @see #check(boolean, String, Supplier)
	 */
	public Validator check(boolean proto, String field, String messagePattern, Object arg) {
		// Uses SLF4J "{}" placeholders, not String.format: "{} must be positive" with "age" gives
		// "age must be positive".
		return check(proto, field, () -> MessageFormatter.format(messagePattern, arg).getMessage());
	}

	/**
	 * @see #check(boolean, String, Supplier)
	 */
	public Validator check(boolean proto, String field, String messagePattern, Object arg1, Object arg2) {
		return check(proto, field, () -> MessageFormatter.format(messagePattern, arg1, arg2).getMessage());
	}

	/**
	 * Helper method. Same as check(any != nul, field, "{} must not be null", field)
	 * 
	 * @see #check(boolean, String, String, ...)
	 * @see #check(boolean, String, Supplier)
	 */
	public Validator checkNotNull(Object any, String field) {
		// The field name also fills the placeholder: checkNotNull(null, "name") records "name must
		// not be null".
		return check(any != null, field, "{} must not be null", field);
	}

}
