/*
 * Sets authorization rules for inbound STOMP messages and turns off the same-origin CSRF check on
 * CONNECT frames.
 */
package com.dortedex.aam.admin.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.security.config.annotation.web.messaging.MessageSecurityMetadataSourceRegistry;
import org.springframework.security.config.annotation.web.socket.AbstractSecurityWebSocketMessageBrokerConfigurer;

@Configuration
public class WebSocketAuthorizationSecurityConfig extends AbstractSecurityWebSocketMessageBrokerConfigurer {

    @Override
    protected void configureInbound(final MessageSecurityMetadataSourceRegistry messages) {
        // The registry applies the first matching rule to each message, so the order of these
        // matchers decides which rule applies.
        messages
                .anyMessage().authenticated()
                .simpTypeMatchers(SimpMessageType.CONNECT, SimpMessageType.UNSUBSCRIBE, SimpMessageType.DISCONNECT).permitAll()
                .simpSubscribeDestMatchers("**/topic/**").authenticated();
    }

    @Override
    protected boolean sameOriginDisabled() {
        // Returning true drops Spring Security's CSRF token check on CONNECT frames. Clients from
        // allowed cross-origin pages can then connect without sending a CSRF header.
        return true;
    }
}
