/*
 * Maps exceptions to HTTP responses, checking them in a fixed order. NoRecordException and
 * EmptyResultDataAccessException become 404 with the exception's message. AccessDeniedException
 * becomes 403. Otherwise the cause chain is searched for a PSQLException whose message reports a
 * duplicate key, which becomes 409. In every other case decide returns null.
 */
package cz.nn.common.spring.web.error;

import cz.nn.nnmapper.exception.NoRecordException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.postgresql.util.PSQLException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.AccessDeniedException;

public class PostgresAxisEntityDecider implements AxisResponseEntityDecider {

	/**
	 * Both groups are greedy: "Key (a, b)=(1, 2) already exists" gives field "a, b" and value "1,
	 * 2".
	 */
	private Pattern UNIQUE_PATTERN = Pattern.compile("Key \\((?<field>.*)\\)=\\((?<value>.*)\\) already exists");

	@Override
	public ResponseEntity<AxisErrorResponse> decide(RuntimeException ex) {

		if (ex instanceof NoRecordException) {
			NoRecordException recordNotFoundException = (NoRecordException) ex;
			String message = recordNotFoundException.getMessage();
			return new ResponseEntity<>(
					new AxisErrorResponse(message, HttpStatus.NOT_FOUND.value()), HttpStatus.NOT_FOUND);
		}
		
		if (ex instanceof EmptyResultDataAccessException) {
			EmptyResultDataAccessException recordNotFoundException = (EmptyResultDataAccessException) ex;
			String message = recordNotFoundException.getMessage();
			return new ResponseEntity<>(
					new AxisErrorResponse(message, HttpStatus.NOT_FOUND.value()), HttpStatus.NOT_FOUND);
		}

		if (ex instanceof AccessDeniedException) {
			// Sends status 403 only, with no AxisErrorResponse body.
			return new ResponseEntity<>(HttpStatus.FORBIDDEN);
		}

		// The search looks only at the causes, never at ex itself.
		PSQLException psqlException = findPSQLException(ex);

		if (psqlException == null) {
			return null;
		}

		String message = psqlException.getMessage();
		if (message == null) {
			return null;
		}

		Matcher matcher = UNIQUE_PATTERN.matcher(message);
		if (matcher.find()) {
			String field = matcher.group("field");
			return new ResponseEntity<>(
					new AxisErrorResponse(field, HttpStatus.CONFLICT.value()), HttpStatus.CONFLICT);
		}

		return null;
	}

	/**
	 * Walks getCause() links and returns the first PSQLException it finds. When the chain runs
	 * out, getCause() gives null, instanceof fails, the loop ends and the method returns null.
	 */
	public static PSQLException findPSQLException(RuntimeException ex) {
		Throwable cause = ex;
		do {
			cause = cause.getCause();
			if (cause instanceof PSQLException) {
				return (PSQLException) cause;
			}
		} while (cause != null);

		return null;
	}

}
