/*
 * Authenticates STOMP websocket sessions when they connect. The bearer token from the CONNECT
 * frame's Authorization native header is checked through the local database introspector. The name
 * and authorities it returns are attached to the frame as its user. Every other frame passes
 * through unchanged, and this interceptor never rejects a message itself.
 */
package com.dortedex.aam.admin.config;

import com.dortedex.aam.admin.util.LocalDbIntrospector;

import java.security.Principal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.messaging.support.MessageHeaderAccessor;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.oauth2.core.OAuth2AuthenticatedPrincipal;
import org.springframework.stereotype.Component;

/**
 * Client authentication using bearer token from Authorization header
 */
@Component
public class AuthChannelInterceptorAdapter implements ChannelInterceptor {

    @Autowired
    private LocalDbIntrospector localDbIntrospector;

    @Override
    public Message<?> preSend(final Message<?> message, final MessageChannel channel) throws AuthenticationException {
        final StompHeaderAccessor accessor = MessageHeaderAccessor.getAccessor(message, StompHeaderAccessor.class);
        // Only CONNECT frames are inspected, because Spring's STOMP handling keeps the user set
        // here for the rest of the session.
        if (StompCommand.CONNECT == accessor.getCommand()) {
            final String authorizationHeader = accessor.getFirstNativeHeader("Authorization");

            // A missing header, or any scheme other than Bearer, leaves the user unset and still
            // lets the frame through.
            if (authorizationHeader != null && authorizationHeader.startsWith("Bearer ")) {
                OAuth2AuthenticatedPrincipal oauthPrincipal = localDbIntrospector.introspect(authorizationHeader.replace("Bearer ", ""));
                // The three-argument constructor yields an already authenticated token, and the
                // credentials are null because the token string is not kept.
                final Principal principal = new UsernamePasswordAuthenticationToken(oauthPrincipal.getName(), null,
                        oauthPrincipal.getAuthorities());
                accessor.setUser(principal);
            }
        }

        return message;
    }
}
