/*
 * Declares the settings and hooks that a security service queries at run time: administrator
 * naming, password-change and permission rules, digest roles, logout, and new-user handling.
 */
package cz.nn.common.spring.web.security;

import java.util.Map;
import java.util.Set;

public interface SecurityServiceConfig {

	String getAdminUserName();

	Set<String> getPermissionsCanChangeOwnPassword();

	boolean isCombineRolesAndPermissions();

	Map<Integer, String> getSupportedPermissions();

	Set<String> getDigestRoles();

	boolean adminUserNameHasDigest();

	void logoutCurrentUser();

	boolean userMustHaveAtLeastOneRole();

	boolean isNewUserInitialized();

}
