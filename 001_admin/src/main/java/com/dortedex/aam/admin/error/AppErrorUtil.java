package com.dortedex.aam.admin.error;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;

/**
 * Builds an AxisErrorException from an AppReasonType. The caller throws the result, and the HTTP
 * status always comes from the reason.
 */
public class AppErrorUtil {

  // reason type only; message is the reason's doc description.
  public static AxisErrorException reportException(AppReasonType reason) {
    AxisErrorResponse errorResponse = new AxisErrorResponse(reason.getDocDescription(), reason.getHttpStatus());
    AxisErrorResponse.ErrorData error = errorResponse.getError();

    // The error object is read from the response and set back on it before the exception is built.
    errorResponse.setError(error);
    return new AxisErrorException(errorResponse);
  }

  // reason type and rich message. The reason types are constant and finite,
  // but some info should be added to error string message
  public static AxisErrorException reportException(AppReasonType reason, String message) {
    AxisErrorResponse errorResponse = new AxisErrorResponse(message, reason.getHttpStatus());
    return new AxisErrorException(errorResponse);
  }

  // reason type, rich message and error field. The error field is passed as parameter
  // and gets the reason name as its error.
  public static AxisErrorException reportException(AppReasonType reason, String message, String errorField) {
    AxisErrorResponse errorResponse = new AxisErrorResponse(message, reason.getHttpStatus());
    AxisErrorResponse.ErrorData error = errorResponse.getError();

    // The field error code is the enum constant name, so renaming a reason changes the API output.
    error.addDataFieldError(errorField,  reason.name());

    errorResponse.setError(error);
    return new AxisErrorException(errorResponse);
  }

  // reason type and error field; message is the reason's doc description.
  public static AxisErrorException reportException(String idFieldName, AppReasonType reason) {
    AxisErrorResponse axisErrorResponse = new AxisErrorResponse(reason.getDocDescription(), reason.getHttpStatus());
    AxisErrorResponse.ErrorData error = axisErrorResponse.getError();
    error.addDataFieldError(idFieldName, reason.name());

    axisErrorResponse.setError(error);
    return new AxisErrorException(axisErrorResponse);
  }
}
