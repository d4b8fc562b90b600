/*
 * Static helpers for site API handlers: converting integer codes to nullable booleans, mapping
 * result rows to references, and rejecting query parameters.
 */
package com.dortedex.aam.admin.apisite;

import com.dortedex.aam.admin.apisite.error.AxisApiException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.lang.Nullable;
import org.springframework.web.servlet.function.ServerRequest;

public final class Utils {

  @Nullable
  public static Boolean code2bool(final int code){
    // Codes other than 0 and 1 map to null, so the -1 written by bool2code for null reads back as
    // null.
    return switch (code){
      case 0 -> false;
      case 1 -> true;
      default -> null;
    };
  }

  public static int bool2code(@Nullable final Boolean b){
    return b == null ? -1 : (b ? 1 : 0);
  }

  /**
   * Has the shape of a row mapper. If reading the uuid column fails, the error becomes an HTTP 500
   * with code -32000.
   */
  public static ResourceReference asResourceRef(ResultSet rs, int rowNum){
    try {
      return new ResourceReference(rs.getObject("uuid", UUID.class));
    } catch (SQLException e) {
      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Database error", e);
    }
  }

  public static void validateRequestNoQuery(ServerRequest request){
    // A single query parameter is enough to fail, and the 400 message names the request path.
    if(request.params() != null && !request.params().isEmpty()){
      throw new AxisApiException(HttpStatus.BAD_REQUEST, 400, "Endpoint " + request.requestPath() + " doesnt allow any query parameters.");
    }
  }
}
