/*
 * Checks a username and password against stored BCrypt hashes and returns a Spring Security token.
 * Blank input is rejected before any lookup, a password mismatch becomes BadCredentialsException,
 * and success yields an authenticated token with no password and a single USER authority.
 */
package com.dortedex.aam.admin.service;

import cz.nn.common.spring.web.security.dao.UserManageDao;
import cz.nn.common.spring.web.security.model.sub.SecUsers;

import java.io.Serializable;
import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Component;

@Component
public class WebSocketAuthenticatorService {

    @Autowired
    private UserManageDao userManageDao;

    /**
     * Returns a token or throws an AuthenticationException subtype. The intersection cast on the
     * authority lambda also makes it Serializable, so the token can be serialized.
     */
    public UsernamePasswordAuthenticationToken getAuthenticatedOrFail(final String username, final String password)
            throws AuthenticationException {
        // Whitespace-only values count as empty, and both checks throw the missing-credentials
        // exception rather than the bad-credentials one.
        if (username == null || username.trim().isEmpty()) {
            throw new AuthenticationCredentialsNotFoundException("Username was null or empty.");
        }
        if (password == null || password.trim().isEmpty()) {
            throw new AuthenticationCredentialsNotFoundException("Password was null or empty.");
        }

        Object userCandidate = fetchUserFromDb(username, password);

        // Only a null result means failure; the user object itself is not used further, and the
        // token is built from the username.
        if (userCandidate == null) {
            throw new BadCredentialsException("Bad credentials for user " + username);
        }

        // null credentials, we do not pass the password along
        return new UsernamePasswordAuthenticationToken(
                username,
                null,
                Collections.singleton((GrantedAuthority & Serializable) () -> "USER")
        );
    }

    /**
     * Returns the stored user when BCrypt confirms the raw password against its hash, otherwise
     * null; a new encoder is built on each call.
     */
    private Object fetchUserFromDb(String username, String password) {
        SecUsers userCandidate = userManageDao.getUser(username);


        BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();

        if (passwordEncoder.matches(password, userCandidate.getBcrypthash())) {
            return userCandidate;
        }

        return null;
    }
}
