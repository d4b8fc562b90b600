/*
 * Defines the fixed set of application error reasons. Each constant carries the HTTP status to
 * answer with and a description. AppErrorUtil uses that description as the default error message
 * and the constant's name() as the field error code.
 */
package com.dortedex.aam.admin.error;

import org.springframework.http.HttpStatus;

public enum AppReasonType {

  // application reason types, each with its HttpStatus and a description of when it occurs.


  INVALID_IP_ADDRESS_RANGE(HttpStatus.UNPROCESSABLE_ENTITY,
          "mcastRange - passed IP address or range of IP addresses is not valid and user should correct it. It can occure when:\r\n"
      + "  - two or more ranges overlap\r\n"
      + "  - bad syntax, for example not a '-' character between IP addresses for a range\r\n"
      + "  - left IP address has a larger value than IP on the right side in a range.\r\n"
      + "  - invalid IP V4 or V6 format"),


  INVALID_LICENCE(HttpStatus.UNPROCESSABLE_ENTITY, "License file is not valid"),

  UNABLE_ACQUIRE_LOCK(HttpStatus.UNPROCESSABLE_ENTITY, "Unable to obtain lock"),

  MAX_ZONES_LEVELS_REACHED(HttpStatus.UNPROCESSABLE_ENTITY, "Maximum levels number 10 would exceed")

  ;

  /**
   * Set once by the constructor. Every constant shown maps to 422 Unprocessable Entity, so the
   * reason code, not the status, tells them apart.
   */
  private HttpStatus httpStatus;
  private String docDescription;

  AppReasonType(HttpStatus httpStatus, String docDescription) {
    this.httpStatus = httpStatus;
    this.docDescription = docDescription;
  }

  public HttpStatus getHttpStatus() {
    return httpStatus;
  }

  public String getDocDescription() {
    return docDescription;
  }

}
