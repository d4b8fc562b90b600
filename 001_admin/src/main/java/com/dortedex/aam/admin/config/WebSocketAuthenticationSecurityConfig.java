/*
 * Adds the application's authentication interceptor to the inbound STOMP channel. Its order puts
 * it ahead of the Spring Security message configurer, so the user is set before authorization
 * rules run.
 */
package com.dortedex.aam.admin.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.messaging.simp.config.ChannelRegistration;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

@Configuration
@Order(Ordered.HIGHEST_PRECEDENCE + 99)
public class WebSocketAuthenticationSecurityConfig implements WebSocketMessageBrokerConfigurer {

    private final AuthChannelInterceptorAdapter authChannelInterceptorAdapter;

    public WebSocketAuthenticationSecurityConfig(final AuthChannelInterceptorAdapter authChannelInterceptorAdapter) {
        this.authChannelInterceptorAdapter = authChannelInterceptorAdapter;
    }

    @Override
    public void registerStompEndpoints(final StompEndpointRegistry registry) {
        // nothing to do here
    }

    @Override
    public void configureClientInboundChannel(final ChannelRegistration registration) {
        // Every inbound client frame passes through this interceptor before reaching the broker or
        // message handlers.
        registration.interceptors(authChannelInterceptorAdapter);
    }
}
