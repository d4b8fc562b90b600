/*
 * Static checks on one input value each; on failure they throw AxisErrorException with status 422
 * naming the field.
 */
package cz.nn.common.spring.web.error;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validate {

	/**
	 * One to 255 ASCII digits with nothing else, so a leading plus sign or spaces fail.
	 */
	private static final String PHONE_NUMBER_PATTERN = "^[0-9]{1,255}$";

	public static void notNull(Object object, String field) {
		if (object == null) {
			throw AxisErrorException.reportNullValue(field);
		}
	}

	public static void notEmpty(String object, String field) {
		// Null is tested first, so null gets NULL_DATA rather than EMPTY_DATA. A string of spaces
		// has length above zero and passes.
		if (object == null) {
			throw AxisErrorException.reportNullValue(field);
		}
		if (object.length() == 0) {
			throw AxisErrorException.reportEmptyValue(field);
		}
	}

	public static void mustBeNull(String object, String field) {
		if (object != null) {
			throw AxisErrorException.reportInvalidValue(field, "Must be null");
		}
	}

	public static void mustBePhoneNumber(String object, String field) {

		// The pattern is compiled on each call. A null object makes Pattern.matcher throw
		// NullPointerException, not AxisErrorException.
		Pattern pattern = Pattern.compile(PHONE_NUMBER_PATTERN);
		Matcher matcher = pattern.matcher(object);
		if (!matcher.matches()) {
			throw AxisErrorException.reportInvalidValue(field, "Must be phone number");
		}
	}

}
