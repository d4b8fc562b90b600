/*
 * Resolves an opaque token first from SimpleOAuthTokenCache and then from JdbcTokenStoreFork,
 * storing a database hit in the cache. Expiry is checked on every call through the exp attribute,
 * on cache hits as well as database hits. An unknown or expired token ends in
 * BadOpaqueTokenException.
 */
package com.dortedex.aam.admin.util;

import java.time.Instant;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.security.oauth2.core.OAuth2AuthenticatedPrincipal;
import org.springframework.security.oauth2.server.resource.introspection.BadOpaqueTokenException;
import org.springframework.security.oauth2.server.resource.introspection.OpaqueTokenIntrospector;
import org.springframework.stereotype.Component;

/**
 * Resolves opaque tokens against the token store in the database, keeping resolved principals in a local cache.
 */
@Component
public class LocalDbIntrospector implements OpaqueTokenIntrospector {

    private final JdbcTokenStoreFork jdbcTokenStoreFork;
    private final SimpleOAuthTokenCache tokenCache;

    public LocalDbIntrospector(JdbcTokenStoreFork jdbcTokenStoreFork, SimpleOAuthTokenCache tokenCache) {
        this.jdbcTokenStoreFork = jdbcTokenStoreFork;
        this.tokenCache = tokenCache;
    }


    @Cacheable
    @Override
    public OAuth2AuthenticatedPrincipal introspect(String token) {
        OAuth2AuthenticatedPrincipal principal = tokenCache.get(token);
        if (principal == null) {
            // A null result covers both a missing row and a row that failed to deserialize.
            principal = jdbcTokenStoreFork.readAuthentication(token);
            if (principal == null) {
                throw new BadOpaqueTokenException("Token not found");
            }
            tokenCache.put(token, principal);
        }
        //expired tokens are removed from the store here
        Instant exp = principal.getAttribute("exp");
        // A token whose exp equals the current instant still passes. The exp attribute is the
        // Instant set by JdbcTokenStoreFork.
        if (exp.isBefore(Instant.now())) {
            jdbcTokenStoreFork.removeAccessToken(token);
            throw new BadOpaqueTokenException("Token expired");
        }
        return principal;

    }
}
