/*
 * Turns exceptions thrown from Spring MVC controllers into AxisErrorResponse bodies with a
 * matching HTTP status. Spring picks the handler declared for the most specific exception type.
 * Entity-not-found, integrity, status, upload-size and type-mismatch errors therefore get their
 * own handlers. Any other RuntimeException falls to the catch-all, which passes prebuilt
 * AxisErrorException responses through, then asks PostgresAxisEntityDecider2, and finally answers
 * 503 or 400. Most paths log through logRichError, which adds the request method and URI.
 */
package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.ExceptionMessage;

import java.util.UUID;

import javax.persistence.EntityNotFoundException;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.TypeMismatchException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

@ControllerAdvice
public class CustomResponseEntityExceptionHandler extends ResponseEntityExceptionHandler {

  private final static Logger LOGGER = LoggerFactory.getLogger(CustomResponseEntityExceptionHandler.class);

  /**
   * One decider instance serves all requests handled by this advice; its only state is its regex
   * patterns and field map.
   */
  private final PostgresAxisEntityDecider2 responseEntityDecider = new PostgresAxisEntityDecider2();


  /**
   * A missing JPA entity answers 410 Gone, and the body text is the fixed sentence combined with
   * the exception message.
   */
  @ExceptionHandler(value = { EntityNotFoundException.class })
  protected ResponseEntity<AxisErrorResponse> handleEntityNotFoundException(EntityNotFoundException ex, WebRequest request) {

    // getCombinedMessage combines the simple message with the exception's message

    String combinedMessage = ExceptionMessage.getCombinedMessage("Not found entity with given id", ex);
    AxisErrorResponse responseError = new AxisErrorResponse(combinedMessage, HttpStatus.GONE.value());

    // logRichError logs the error together with some request info.
    logRichError(ex, responseError, request);
    return new ResponseEntity<>(responseError, HttpStatus.GONE);
  }

  /**
   * Wrap more detail error information to response
   */
  @ExceptionHandler(value = { DataIntegrityViolationException.class })
  protected ResponseEntity<AxisErrorResponse> handleDataIntegrityViolationException(DataIntegrityViolationException ex, WebRequest request) {
    // One message covers duplicates, nulls in mandatory columns and missing associations, since
    // this handler does not inspect which constraint failed. Every such violation is 409 Conflict.
    // Because this handler is more specific, a DataIntegrityViolationException handled here never
    // reaches the catch-all and its field parsing.
    final String combinedMessage = ExceptionMessage.getCombinedMessage("Data with given identifier already exist or trying to insert null value into mandatory column or used nonexisting association id", ex);

    AxisErrorResponse responseError = new AxisErrorResponse(combinedMessage, HttpStatus.CONFLICT.value());
    logRichError(ex, responseError, request);
    return new ResponseEntity<>(responseError, HttpStatus.CONFLICT);
  }

  @ExceptionHandler(value = { ResponseStatusException.class })
  protected ResponseEntity<AxisErrorResponse> handleException(ResponseStatusException ex, WebRequest request) {

    // a random uuid serves as reference identifier in the message
    String combinedMessage = ExceptionMessage.getCombinedMessage(UUID.randomUUID().toString(), ex);
    AxisErrorResponse responseError = new AxisErrorResponse(combinedMessage, ex.getStatus().value());

    // logRichError logs the error together with some request info.
    logRichError(ex, responseError, request);
    return new ResponseEntity<>(responseError, ex.getStatus());
  }

  /**
   * An upload over the multipart size limit answers 400 Bad Request, also with a random UUID as
   * message prefix.
   */
  @ExceptionHandler(value = {MaxUploadSizeExceededException.class})
  protected ResponseEntity<AxisErrorResponse> handleException(MaxUploadSizeExceededException ex, WebRequest request) {

    String combinedMessage = ExceptionMessage.getCombinedMessage(UUID.randomUUID().toString(), ex);
    AxisErrorResponse responseError = new AxisErrorResponse(combinedMessage, HttpStatus.BAD_REQUEST.value());
    logRichError(ex, responseError, request);
    return new ResponseEntity<>(responseError, HttpStatus.BAD_REQUEST);
  }

  /**
   * Overrides the base-class handling of parameters that cannot be converted to the target type.
   * It keeps the status the base class passes in (400 Bad Request) and uses a fixed text when the
   * exception has no message.
   */
  @Override
  protected ResponseEntity<Object> handleTypeMismatch(TypeMismatchException ex, HttpHeaders headers, HttpStatus status, WebRequest request) {
    AxisErrorResponse responseError = new AxisErrorResponse((ex.getMessage() != null ?  ex.getMessage() : "Illegal input paramater"), status);
    logRichError(ex, responseError, request);
    return new ResponseEntity<>(responseError, status);
  }

  @ExceptionHandler(value = { RuntimeException.class })
  protected ResponseEntity<AxisErrorResponse> handleException(RuntimeException ex, WebRequest request) {
    // An AxisErrorException, such as one built by AppErrorUtil, already carries a complete
    // response, which is returned as is. Its stored error code becomes the HTTP status, so
    // INVALID_LICENCE yields 422. A code that is no known HttpStatus makes valueOf throw. This
    // branch writes no log.
    if (ex instanceof AxisErrorException) {
      AxisErrorException axisErrorException = (AxisErrorException) ex;
      HttpStatus httpStatus = HttpStatus.valueOf(((AxisErrorException) ex).getAxisErrorResponse().getError().getCode());
      return new ResponseEntity<>(axisErrorException.getAxisErrorResponse(), httpStatus);

    }

    // A non-null result means the decider recognised the exception: not found, access denied or a
    // matched PostgreSQL key message. That result is logged without request details and returned.
    // Null falls through to the generic answer.
    final ResponseEntity<AxisErrorResponse> decide = responseEntityDecider.decide(ex);
    if (decide != null) {
      LOGGER.error("Exception occured", ex);
      return decide;
    }

    // getCombinedMessage combines the simple message with the exception's message

    String combinedMessage = ExceptionMessage.getCombinedMessage("Unknown exception occured. ", ex);

    // Anything unrecognised is 503. IllegalArgumentException and its subclasses, such as
    // NumberFormatException, become 400 instead.
    HttpStatus status = HttpStatus.SERVICE_UNAVAILABLE;
    if (ex instanceof IllegalArgumentException) {
      status = HttpStatus.BAD_REQUEST;
    }


    AxisErrorResponse responseError = new AxisErrorResponse(combinedMessage, status);

    // logRichError logs the error together with some request info.
    logRichError(ex, responseError, request);
    return new ResponseEntity<>(responseError, status);
  }

  /**
   * Builds text such as "\n\tMethod: POST\n\tRequest URI: /items\n" before the response. A
   * non-servlet request, or a null servlet request, adds only the leading newline.
   */
  private static void logRichError(Exception ex, AxisErrorResponse responseError, WebRequest request) {
    String requestInfo = "\n";
    if (request instanceof ServletWebRequest) {
      ServletWebRequest servletWebRequest = (ServletWebRequest) request;
      final HttpServletRequest httpServletRequest = servletWebRequest.getRequest();
      if (httpServletRequest != null) {
        requestInfo += "\tMethod: ";
        requestInfo += httpServletRequest.getMethod();
        requestInfo += "\n";
        requestInfo += "\tRequest URI: ";
        requestInfo += httpServletRequest.getRequestURI();
        requestInfo += "\n";
      }
    }
    LOGGER.error("Exception occured: " + requestInfo + "\t" + responseError, ex);
  }

}
