/*
 * Registers the class settings routes under /vapix/audio-site/v2/classSettings: GET on the base
 * path lists all, while GET and PATCH on a {uuid} segment read or update one, all dispatched to
 * ClassSettingHandler.
 */
package com.dortedex.aam.admin.apisite.classsetting;

import com.dortedex.aam.admin.apisite.ParentRouter;
import com.dortedex.aam.admin.apisite.error.ExceptionHandler;
import com.dortedex.aam.admin.service.GlobalSettingsService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.function.RouterFunction;
import org.springframework.web.servlet.function.RouterFunctions;
import org.springframework.web.servlet.function.ServerResponse;

@Configuration
public class ClassSettingsRouter extends ParentRouter {

  public ClassSettingsRouter(GlobalSettingsService globalSettingsService, ExceptionHandler excHandler) {
    super(globalSettingsService, excHandler);
  }

  @Bean
  public RouterFunction<ServerResponse> classSettingsRoute(ClassSettingHandler handler,
      ExceptionHandler excHandler) {

    // addCommonParts from the parent wraps the whole path group before build(), so whatever it
    // adds applies to all three routes.
    return addCommonParts(
            RouterFunctions.route()
                .path("/vapix/audio-site/v2/classSettings",
                    b ->
                        b
                            .GET("", handler::getAll)
                            .GET("{uuid}", handler::getById)
                            .PATCH("{uuid}", handler::patch)))
        .build();
  }
}
