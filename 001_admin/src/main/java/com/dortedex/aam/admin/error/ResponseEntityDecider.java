/*
 * Contract that picks a response for a runtime exception, given an existing candidate response.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.ErrorResponse;

import org.springframework.http.ResponseEntity;

public interface ResponseEntityDecider {
    ResponseEntity<ErrorResponse> decide(RuntimeException ex, ResponseEntity<ErrorResponse> responseEntity);
}
