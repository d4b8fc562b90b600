package cz.nn.common.spring.web.security.service;

import cz.nn.common.spring.web.security.json.InitUserJson;
import cz.nn.common.spring.web.security.json.PasswordChangeJson;
import cz.nn.common.spring.web.security.json.WebUserJson;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * As a UserDetailsService it also supplies the user lookup that Spring Security authentication
 * uses.
 */
public interface WebUserService extends UserDetailsService
{
    /* get web users from DB (all users) */
    Page<WebUserJson> getUsers(Pageable pageable, String search, Integer role);

    /* create web user in security db */
    WebUserJson createUser(WebUserJson webUser);

    /* get web user by userId */
    WebUserJson getUser(int userId);

    /* get currently logged user */
    WebUserJson getCurrentUser();

    /* deletes user */
    void deleteUser(int userId);

    /* updates web user (userName, email etc.) */
    void updateUser(int userId, WebUserJson user);

    /* assigns role to user */
    void assignRoleToUser(int userId, String roleName);

    /* remove given role from user */
    void unassignRoleFromUser(int userId, String roleName);

    /* change password */
    void passwordChange(int userId, PasswordChangeJson newPassword, String userName);

    /**
     * Sets up the user with this userId from the given initial data.
     */
    void initUser(int userId, InitUserJson initUser);

    /*
     * Verifies if web user has set a password , ie. the pwd field in
     * security_users has a non 0 length value
     */
    boolean hasSetPassword(String username);
}
