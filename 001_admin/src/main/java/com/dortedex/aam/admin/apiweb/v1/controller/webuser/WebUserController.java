/*
 * REST controller under /webapi/v1/webusers for managing web users: paged search, CRUD, role
 * assignment, password changes, the admin password state, user initialization and logout. Most
 * handlers pass straight through to the web user service. Password change and admin password
 * setting go through the sec user service after a not-null check. Logout links the security
 * context with the two token stores, removing the current bearer token from both.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.webuser;

import com.dortedex.aam.admin.config.SecurityServiceConfigImpl;
import com.dortedex.aam.admin.service.SecUserService;
import com.dortedex.aam.admin.util.JdbcTokenStoreFork;
import com.dortedex.aam.admin.util.SimpleOAuthTokenCache;

import cz.nn.common.spring.web.error.Validate;
import cz.nn.common.spring.web.page.PagedListWrapper;
import cz.nn.common.spring.web.page.SingleWrapper;
import cz.nn.common.spring.web.security.json.InitUserJson;
import cz.nn.common.spring.web.security.json.PasswordChangeJson;
import cz.nn.common.spring.web.security.json.WebUserJson;
import cz.nn.common.spring.web.security.service.WebUserService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.server.resource.authentication.BearerTokenAuthentication;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webapi/v1/webusers")
public class WebUserController {
    private static final Logger LOGGER = LoggerFactory.getLogger(WebUserController.class);

    private final WebUserService webUserService;

    /**
     * Logout removes a token from both of these, so the cached entry and the stored entry are
     * dropped together.
     */
    private final SimpleOAuthTokenCache tokenCache;
    private final JdbcTokenStoreFork jdbcTokenStoreFork;
    private final SecUserService secUserService;

    /**
     * The qualifier selects the webUserServiceImpl bean among WebUserService implementations.
     */
    public WebUserController(@Qualifier("webUserServiceImpl") WebUserService webUserService,
                             SimpleOAuthTokenCache tokenCache,
                             JdbcTokenStoreFork jdbcTokenStoreFork,
                             SecUserService secUserService) {
        this.webUserService = webUserService;
        this.tokenCache = tokenCache;
        this.jdbcTokenStoreFork = jdbcTokenStoreFork;
        this.secUserService = secUserService;
    }

    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public PagedListWrapper<WebUserJson> getUsers(@PageableDefault(size = 10, sort = "name") Pageable pageable, @RequestParam(value = "query", required = false) String query, @RequestParam(value = "roleId", required = false) Integer roleId) {
        Page<WebUserJson> users = webUserService.getUsers(pageable, query, roleId);

        return new PagedListWrapper<>(users);
    }

    /**
     * Responds 201 Created with the user as returned by the service rather than the posted body.
     */
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<SingleWrapper<?>> createUser(@RequestBody WebUserJson webUserJson) {
        WebUserJson createdWebUserJson = webUserService.createUser(webUserJson);

        return new ResponseEntity<>(new SingleWrapper<>(createdWebUserJson), HttpStatus.CREATED);
    }


    @GetMapping(value = "{userId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public SingleWrapper<WebUserJson> getUser(@PathVariable int userId) {
        WebUserJson user = webUserService.getUser(userId);

        return new SingleWrapper<>(user);
    }


    @DeleteMapping("{userId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void deleteUser(@PathVariable int userId) {
        webUserService.deleteUser(userId);
    }

    @PutMapping(value = "{userId}", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void updateUser(@PathVariable int userId, @RequestBody WebUserJson userJson) {
        webUserService.updateUser(userId, userJson);
    }

    /**
     * roleId binds as a String here and is passed to the service unchanged.
     */
    @PutMapping(value = "{userId}/roles/{roleId}", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void assignRoleToUser(@PathVariable int userId, @PathVariable String roleId) {
        webUserService.assignRoleToUser(userId, roleId);
    }

    @DeleteMapping("{userId}/roles/{roleId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void unassignRoleFromUser(@PathVariable int userId, @PathVariable String roleId) {
        webUserService.unassignRoleFromUser(userId, roleId);
    }


    /**
     * Validate.notNull stops the request when originPassword is null, so the service never
     * receives a change without the current password; success returns 204 with no body.
     */
    @PutMapping("{userId}/password")
    public ResponseEntity<Void> passwordChange(@PathVariable int userId, @RequestBody PasswordChangeJson passwordChangeJson) {
        LOGGER.debug("Changing password for an user...");
        Validate.notNull(passwordChangeJson.getOriginPassword(), "originPassword");

        secUserService.passwordChange(userId, passwordChangeJson);
        return ResponseEntity.noContent().build();
    }

    @GetMapping(value = "adminPasswordState", produces = MediaType.APPLICATION_JSON_VALUE)
    public SingleWrapper<PasswordStateJson> getAdminPasswordState() {
        // Checks the fixed admin account name from the security configuration, not the caller, so
        // the answer does not depend on who is logged in.
        boolean hasSetPassword = webUserService.hasSetPassword(SecurityServiceConfigImpl.ADMIN_USER_NAME);
        PasswordStateJson passwordStateJson = new PasswordStateJson();
        passwordStateJson.setPasswordSet(hasSetPassword);
        return new SingleWrapper<>(passwordStateJson);
    }

    @PutMapping(value = "adminPasswordSet", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void setAdminPassword(@RequestBody PurePasswordJson secUserGlobalJson) {
        Validate.notNull(secUserGlobalJson.getPassword(), "password");
        secUserService.setAdminPassword(secUserGlobalJson);
    }


    /**
     * Logout is a PUT with no body and answers 204 whether or not a current authentication
     * existed.
     */
    @PutMapping("logout")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void logoutCurrentUser() {
        doLogoutCurrentUser();
    }

    @PutMapping("{userId}/init")
    public ResponseEntity<Void> initUser(@PathVariable int userId, @RequestBody InitUserJson initUserJson) {
        LOGGER.debug("Changing password for an user...");
        webUserService.initUser(userId, initUserJson);
        return ResponseEntity.noContent().build();
    }


    /**
     * Reads the authentication from the current thread's security context; when there is none,
     * nothing is removed. The cast requires that the request was authenticated with a bearer
     * token, and the raw token string is the key for both stores. The database entry is removed
     * before the cache entry.
     */
    private void doLogoutCurrentUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication != null) {
            BearerTokenAuthentication bearerTokenAuthentication = (BearerTokenAuthentication) authentication;
            String tokenValue = bearerTokenAuthentication.getToken().getTokenValue();
            jdbcTokenStoreFork.removeAccessToken(tokenValue);
            tokenCache.remove(tokenValue);
        }
    }
}
