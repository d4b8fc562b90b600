/*
 * Translates exceptions the generic handler cannot classify into ready responses. Record-not-found
 * types become 404 carrying their message, and AccessDeniedException becomes 403. PostgreSQL
 * constraint errors found in the cause chain are parsed into 409 responses that name the field and
 * value. Returning null tells the caller to apply its own fallback. The driver's message text is
 * matched by regular expression, so both patterns depend on its wording for unique and foreign-key
 * violations.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.AxisResponseEntityDecider;
import cz.nn.common.spring.web.error.ReasonType;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.postgresql.util.PSQLException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.AccessDeniedException;

/**
 * Maps not-found, access-denied and postgres exceptions to http codes and return responses for this server.
 *
 */
public class PostgresAxisEntityDecider2 implements AxisResponseEntityDecider {
    /**
     * Renames database column names to API field names before they are reported; a column missing
     * from the map keeps its own name.
     */
    private static Map<String, String> TRANSLATE_FIELD = Map.of("stringid", "mac");
    /**
     * Both patterns capture the parts of the driver's "Key (col)=(val)" detail. The greedy groups
     * run to the last ")=(" and to the last ")" before the fixed suffix, so values containing
     * parentheses stay whole.
     */
    private Pattern UNIQUE_PATTERN = Pattern.compile("Key \\((?<field>.*)\\)=\\((?<value>.*)\\) already exists");
    private Pattern FOREIGN_KEY_NOT_EXISTS_PATTERN = Pattern.compile("Key \\((?<field>.*)\\)=\\((?<value>.*)\\) is not present in table");

    @Override
    public ResponseEntity<AxisErrorResponse> decide(RuntimeException ex) {
        if (ex instanceof NoRecordException) {
            NoRecordException recordNotFoundException = (NoRecordException) ex;
            final String message = recordNotFoundException.getMessage();
            return new ResponseEntity<>(
                    new AxisErrorResponse(message, HttpStatus.NOT_FOUND.value()),
                    HttpStatus.NOT_FOUND
            );
        } else if (ex instanceof EmptyResultDataAccessException) {
            EmptyResultDataAccessException recordNotFoundException = (EmptyResultDataAccessException) ex;
            final String message = recordNotFoundException.getMessage();
            return new ResponseEntity<>(
                    new AxisErrorResponse(message, HttpStatus.NOT_FOUND.value()),
                    HttpStatus.NOT_FOUND
            );
        } else if (ex instanceof AccessDeniedException) {
            // Answers 403 with no body at all.
            return new ResponseEntity<>(HttpStatus.FORBIDDEN);
        }

        // Only a PSQLException in the cause chain is parsed; without one, or without a message,
        // the caller's fallback applies.
        PSQLException psqlException = findPSQLException(ex);
        if (psqlException == null) {
            return null;
        }

        final String message = psqlException.getMessage();
        if (message == null) {
            return null;
        }

        Matcher matcher = UNIQUE_PATTERN.matcher(message);

        // find is used because the detail sits inside a longer message. For example, "Key
        // (stringid)=(x1) already exists" gives field stringid, renamed to mac, and value x1. The
        // response reads "The value x1 for field mac already exists".
        if (matcher.find()) {
            String field = matcher.group("field");
            final String alias = TRANSLATE_FIELD.get(field);
            if (alias != null) {
                field = alias;
            }
            String value = matcher.group("value");
            // Reduces a case-insensitive index expression to its column: "lower(name::text)"
            // becomes "name". This runs after the alias lookup, so aliases only match plain column
            // names.
            field = field.replaceAll("lower\\((\\w+)::[^\\)]+\\)", "$1");
            final AxisErrorResponse axisErrorResponse = new AxisErrorResponse("The value " + value + " for field " + field + " already exists", HttpStatus.CONFLICT.value());
            axisErrorResponse.getError().addDataFieldError(field, ReasonType.UNIQUE_CONSTRAINT.name(), "Value "+value+" already exists in database");

            return new ResponseEntity<>(axisErrorResponse, HttpStatus.CONFLICT);
        }

        matcher = FOREIGN_KEY_NOT_EXISTS_PATTERN.matcher(message);
        if (matcher.find()) {
            String field = matcher.group("field");
            final String alias = TRANSLATE_FIELD.get(field);    //e.g. stringid -> mac
            if (alias != null) {
                field = alias;
            }
            String value = matcher.group("value");
            field = field.replaceAll("lower\\((\\w+)::[^\\)]+\\)", "$1");
            // The field handling matches the unique case. A missing referenced row is also
            // answered with 409, but with FK_CONSTRAINT as the field error code.
            final AxisErrorResponse axisErrorResponse = new AxisErrorResponse("The value " + value + " for field " + field + " not exists", HttpStatus.CONFLICT.value());
            axisErrorResponse.getError().addDataFieldError(field, ReasonType.FK_CONSTRAINT.name(),"Value "+value+" is invalid");
            return new ResponseEntity<>(axisErrorResponse, HttpStatus.CONFLICT);
        }


        return null;
    }

    /**
     * Walks the chain starting at ex's cause, so ex itself is never tested. It returns the first
     * PSQLException found, or null once getCause returns null.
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
