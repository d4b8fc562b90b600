/*
 * Registers the destination config endpoints as a functional route bean under
 * /vapix/audio-site/v2/destinationConfigs. GET on the base path lists all configs, and GET and
 * PATCH on {uuid} read or update one, each delegating to DestinationConfigHandler. The built
 * routes are wrapped by addCommonParts, which ParentRouter supplies using the settings service and
 * exception handler given to its constructor.
 */
package com.dortedex.aam.admin.apisite.destinationconfig;

import com.dortedex.aam.admin.apisite.ParentRouter;
import com.dortedex.aam.admin.apisite.error.ExceptionHandler;
import com.dortedex.aam.admin.service.GlobalSettingsService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.function.RouterFunction;
import org.springframework.web.servlet.function.RouterFunctions;
import org.springframework.web.servlet.function.ServerResponse;

@Configuration
public class DestinationConfigRouter extends ParentRouter {

  public DestinationConfigRouter(GlobalSettingsService globalSettingsService, ExceptionHandler excHandler) {
    super(globalSettingsService, excHandler);
  }

  @Bean
  public RouterFunction<ServerResponse> destinationConfigRoute(
      DestinationConfigHandler handler, ExceptionHandler excHandler) {
    return addCommonParts(RouterFunctions.route()
        .path("/vapix/audio-site/v2/destinationConfigs", b -> {
          b
              .GET("", handler::getAll)
              .GET("{uuid}", handler::getById)
              .PATCH("{uuid}", handler::patch)
          ;
        }))
        .build();
  }

}
