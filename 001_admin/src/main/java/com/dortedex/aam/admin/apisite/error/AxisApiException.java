/*
 * Wraps an HTTP status together with an extra integer error code. ExceptionHandler reads the
 * status through the ResponseStatusException base and the code through getCode, and puts both into
 * the error response it builds.
 */
package com.dortedex.aam.admin.apisite.error;

import org.springframework.http.HttpStatus;
import org.springframework.lang.Nullable;
import org.springframework.web.server.ResponseStatusException;

public class AxisApiException extends ResponseStatusException {
  /**
   * The value sent as the "code" field of the response body, kept separate from the HTTP status.
   */
  private final int code;

  public AxisApiException(HttpStatus status, int code) {
    super(status);
    this.code = code;
  }

  public AxisApiException(HttpStatus status, int code, @Nullable String reason) {
    super(status, reason);
    this.code = code;
  }

  public AxisApiException(HttpStatus status, int code, @Nullable String reason, @Nullable Throwable cause) {
    super(status, reason, cause);
    this.code = code;
  }

  public AxisApiException(int rawStatusCode, int code, @Nullable String reason, @Nullable Throwable cause) {
    super(rawStatusCode, reason, cause);
    this.code = code;
  }

  public int getCode() {
    return this.code;
  }
}
