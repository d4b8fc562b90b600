/*
 * Provides the application-specific settings the shared security library reads. These include the
 * admin user name, the supported permissions built from the SecEPermission enum, the digest roles
 * and several fixed policy flags. It also logs out the current user by deleting their bearer token
 * from both the JDBC token store and the token cache.
 */
package com.dortedex.aam.admin.config;

import com.dortedex.aam.admin.util.JdbcTokenStoreFork;
import com.dortedex.aam.admin.util.SimpleOAuthTokenCache;

import cz.nn.common.spring.web.security.SecurityServiceConfig;
import cz.nn.netspeaker.common.gen.enums.SecEPermission;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.server.resource.authentication.BearerTokenAuthentication;
import org.springframework.stereotype.Component;

@Component
public class SecurityServiceConfigImpl implements SecurityServiceConfig {

    /**
     * The two roles returned by getDigestRoles; the set is immutable.
     */
    private static final Set<String> DIGEST_ROLES = Set.of(
            "ROLE_CTI",
            "ROLE_TRACEVIEWER"
    );

    public static String ADMIN_USER_NAME = "root";

    private static final Set<String> PERMISSIONS_CAN_CHANGE_OWN_PASSWORD = null;

    private final SimpleOAuthTokenCache tokenCache;
    private final JdbcTokenStoreFork jdbcTokenStoreFork;

    public SecurityServiceConfigImpl(SimpleOAuthTokenCache tokenCache, JdbcTokenStoreFork jdbcTokenStoreFork) {
        this.tokenCache = tokenCache;
        this.jdbcTokenStoreFork = jdbcTokenStoreFork;
    }

    @Override
    public String getAdminUserName() {
        return ADMIN_USER_NAME;
    }

    @Override
    public Set<String> getPermissionsCanChangeOwnPassword() {
        // Returns null, not an empty set.
        return PERMISSIONS_CAN_CHANGE_OWN_PASSWORD;
    }

    @Override
    public boolean isCombineRolesAndPermissions() {
        return true;
    }

    @Override
    public Map<Integer, String> getSupportedPermissions() {
        // A new map is built on each call, mapping each permission code to its upper-cased enum
        // name. If two constants shared a code, the later one in declaration order would win.
        Map<Integer, String> permissions = new HashMap<>();

        for (SecEPermission secEPermission : SecEPermission.values()) {
            permissions.put(secEPermission.getCode(), secEPermission.name().toUpperCase());
        }

        return permissions;
    }

    @Override
    public Set<String> getDigestRoles() {
        return DIGEST_ROLES;
    }

    @Override
    public void logoutCurrentUser() {
        // With no authentication in the context, the method does nothing.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication != null) {
            // The current authentication must be a BearerTokenAuthentication, which is the type
            // set for requests that passed opaque-token introspection. Any other type makes this
            // cast throw ClassCastException.
            BearerTokenAuthentication bearerTokenAuthentication = (BearerTokenAuthentication) authentication;
            String tokenValue = bearerTokenAuthentication.getToken().getTokenValue();
            // The token is removed from both the persistent store and the cache, so neither can
            // still supply it after logout.
            jdbcTokenStoreFork.removeAccessToken(tokenValue);
            tokenCache.remove(tokenValue);
        }
    }

    @Override
    public boolean userMustHaveAtLeastOneRole() {
        return true;
    }

    @Override
    public boolean adminUserNameHasDigest() {
        return false;
    }

    @Override
    public boolean isNewUserInitialized() {
        return false;
    }


}
