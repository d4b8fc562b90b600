/*
 * Static checks that throw IllegalArgumentException, naming the rejected value and the allowed
 * set, when a string or a Pageable's sort property is not allowed.
 */
package cz.nn.common.spring.web.validation;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.data.domain.Pageable;

public class Validate {

	public static void validateStringInArray(String propertyValue, String[] allowedValues) {
		List<String> validValues = Arrays.asList(allowedValues);
		validateStringInList(propertyValue, validValues);
	}

	public static void validateStringInList(String propertyValue, List<String> validValues) {
		// equals runs on the allowed element, so a null value matches nothing and is rejected.
		Optional<String> anyMatch = validValues.stream().filter(a -> a.equals(propertyValue)).findFirst();
		if (anyMatch.isEmpty()) {
			throw new IllegalArgumentException("String '" + propertyValue + "' is not one of allowed values, which is " + validValues);
		}
	}

	public static void validateStringInMapAsKey(String propertyValue, Map<String, String> sortMap) {
		// Only the map's keys count here. Its values are not read.
		if (!sortMap.containsKey(propertyValue)) {
			throw new IllegalArgumentException("String '" + propertyValue + "' is not one of allowed values, which is " + sortMap.keySet().toString());
		}
	}

	public static void validateSort(Pageable pageable, List<String> allowedSortColumns) {
		// An unpaged Pageable's sort is not checked.
		if (pageable.isPaged()) {
			// Checks properties in sort order and throws on the first disallowed one.
			pageable.getSort().get().forEach(c -> validateStringInList(c.getProperty(), allowedSortColumns));
		}

	}

	public static void validateSort(Pageable pageable, Map<String, String> sortMap) {
		if (pageable.isPaged()) {
			pageable.getSort().get().forEach(c -> validateStringInMapAsKey(c.getProperty(), sortMap));
		}
	}

}
