/*
 * Checks that a PostgreSQL unique-key violation, wrapped in Spring's
 * DataIntegrityViolationException, becomes an HTTP 409 response whose error message names the
 * offending column.
 */
package cz.nn.common.spring.web.error;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.postgresql.util.PSQLException;
import org.postgresql.util.PSQLState;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class PostgresAxisEntityDeciderTest {

	@Test
	void uniqueViolationBecomesConflictNamingTheField() {
		// The message follows the PostgreSQL form with a "Key (column)=(value)" detail line. The
		// column name is read from that line.
		PSQLException psqlException = new PSQLException(
				"ERROR: duplicate key value violates unique constraint \"aam_zone_name_key\"\n  Detail: Key (name)=(Hall) already exists.",
				PSQLState.UNIQUE_VIOLATION);

		ResponseEntity<AxisErrorResponse> response = new PostgresAxisEntityDecider()
				.decide(new DataIntegrityViolationException("could not execute statement", psqlException));

		assertEquals(HttpStatus.CONFLICT, response.getStatusCode());
		// Only the column name from the Key detail is expected, not the full database message.
		assertEquals("name", response.getBody().getError().getMessage());
	}
}
