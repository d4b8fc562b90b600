/*
 * Declares lookup, addition and removal of the permission entries attached to a role, with each
 * entry addressed by role id and permission type.
 */
package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;

import java.util.List;
import java.util.Optional;

public interface SecRolePermissionsDao {

	List<SecRolePermissions> getPermissionsByRole(int roleId);

	Optional<SecRolePermissions> getPermission(int roleId, int permissionType);

	void addPermissionToRole(SecRolePermissions secRolePermissions);

	void removePermissionFromRole(int roleId, int permissionType);

}
