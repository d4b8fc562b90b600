/*
 * Contract for turning a runtime exception into an HTTP response carrying an AxisErrorResponse.
 */
package cz.nn.common.spring.web.error;

import org.springframework.http.ResponseEntity;

public interface AxisResponseEntityDecider {

	public ResponseEntity<AxisErrorResponse> decide(RuntimeException ex);

}
