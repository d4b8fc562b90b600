/*
 * Base class for site API routers. It holds the global settings service and the exception handler,
 * and applies both to a route builder that a caller or subclass passes in.
 */
package com.dortedex.aam.admin.apisite;

import com.dortedex.aam.admin.apisite.error.ExceptionHandler;
import com.dortedex.aam.admin.service.GlobalSettingsService;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.function.RouterFunctions;
import org.springframework.web.servlet.function.ServerResponse;

public class ParentRouter {

  private final GlobalSettingsService globalSettingsService;
  private final ExceptionHandler excHandler;

  public ParentRouter(GlobalSettingsService globalSettingsService, ExceptionHandler excHandler){
    this.globalSettingsService = globalSettingsService;
    this.excHandler = excHandler;
  }

  /**
   * Adds the shared error handling and rejects all routes with 401 while the site API is disabled.
   */
  protected RouterFunctions.Builder addCommonParts(RouterFunctions.Builder builder) {
    // The enabled flag is read inside the filter on every request, so turning the site API on or
    // off takes effect without rebuilding routes. Only ResponseStatusException is routed to the
    // shared handler.
    return builder
        .onError(ResponseStatusException.class, excHandler::handleException)
            .filter((req, next) ->
                globalSettingsService.getSiteApi().getEnabled() ? next.handle(req) : ServerResponse.status(HttpStatus.UNAUTHORIZED).build());
  }
}
