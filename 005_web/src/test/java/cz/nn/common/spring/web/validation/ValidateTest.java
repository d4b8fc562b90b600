/*
 * Checks that sort validation accepts a Pageable whose sort columns are all whitelisted and
 * rejects it when any column is not.
 */
package cz.nn.common.spring.web.validation;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

class ValidateTest {

	@Test
	void validateSortAcceptsOnlyAllowedColumns() {
		List<String> allowed = List.of("name", "id");

		assertDoesNotThrow(() -> Validate.validateSort(PageRequest.of(0, 10, Sort.by("name", "id")), allowed));
		// "name" is allowed, but the single unlisted column "password" is enough to make the whole
		// sort fail with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> Validate.validateSort(PageRequest.of(0, 10, Sort.by("name", "password")), allowed));
	}
}
