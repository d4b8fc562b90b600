/*
 * Turns any exception thrown while handling a request into an error response. It picks an HTTP
 * status and an integer code, and logs the failure with a fresh error id, the request method and
 * the URI. It then returns a body of code, message and an empty errors list.
 */
package com.dortedex.aam.admin.apisite.error;

import cz.nn.common.spring.web.error.ErrorResponse;
import cz.nn.common.spring.web.error.ExceptionMessage;
import cz.nn.common.spring.web.error.ResponseErrorCode;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.function.ServerRequest;
import org.springframework.web.servlet.function.ServerResponse;

@Component
public class ExceptionHandler {
  private static final Logger log = LoggerFactory.getLogger(ExceptionHandler.class);

  public ServerResponse handleException(Throwable throwable, ServerRequest request) {
    HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
    // A new random id for each failure ties the logged entry to the combined message built from
    // it.
    String errorId = UUID.randomUUID().toString();
    String message = ExceptionMessage.getCombinedMessage(errorId, (Exception) throwable);
    // The default code and the 500 status above hold for any exception that the checks below do
    // not match.
    int code = -32000;

    // Any ResponseStatusException, AxisApiException included, supplies its own status.
    if (throwable instanceof ResponseStatusException) {
      status = ((ResponseStatusException) (throwable)).getStatus();
    }

    // Only AxisApiException replaces the combined message with its own message, and the default
    // code with its stored code.
    if (throwable instanceof AxisApiException) {
      message = throwable.getMessage();
      code = ((AxisApiException) (throwable)).getCode();
    }

    ErrorResponse responseError = new ErrorResponse(
        ExceptionMessage.getCombinedMessage(errorId, (Exception) throwable),
        ResponseErrorCode.ERROR);
    logRichError(throwable, responseError, request);
    // Map.of throws on a null value, so message must be non-null by this point.
    var error = Map.of("code", code, "message", message, "errors", List.of());
    return ServerResponse.status(status).body(error);
  }

  private static void logRichError(
      Throwable ex,
      ErrorResponse responseError,
      ServerRequest request) {

    String message = "\n\tMethod: " + request.methodName() + "\n\tRequest URI: " + request.uri();

    log.error("Exception occured: " + message + "\t" + responseError, ex);
  }
}
