/*
 * Carries only annotations for the generated OpenAPI document. They give its title, its version
 * and links to the STOMP documentation pages. They also declare an OAuth2 security scheme named
 * access_token that uses the password flow against /oauth/token with no scopes. Operations refer
 * to the scheme by that name.
 */
package com.dortedex.aam.admin.config;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.info.Info;
import io.swagger.v3.oas.annotations.security.OAuthFlow;
import io.swagger.v3.oas.annotations.security.OAuthFlows;
import io.swagger.v3.oas.annotations.security.SecurityScheme;

import org.springframework.context.annotation.Configuration;

@OpenAPIDefinition(info = @Info(title = "Axis Audio Manager API", version = "v1",
        description = "Documentation for websocket implementation of STOMP protocol can be found here: \n" +
        		"- [device-STOMP documentation](/docs/device-stomp-doc.html)\n" +
        		"- [general-STOMP documentation](/docs/general-stomp-doc.html)\n"))
@SecurityScheme(
		scheme = "custom",
        name = "access_token",
        type = SecuritySchemeType.OAUTH2,
        flows = @OAuthFlows(
        		password = @OAuthFlow(
                		tokenUrl = "/oauth/token",
                        scopes = {}
                )),
        in = SecuritySchemeIn.HEADER)
@Configuration
public class OpenApiConfig {

}
