/*
 * Declares role persistence: listing all roles, loading one by id, creating with or without
 * permissions, updating, and deleting.
 */
package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.security.model.sub.SecRoles;

import java.util.List;

public interface SecRolesDao {

	List<SecRoles> getAllRoles();

	SecRoles getRole(int roleId);

	void createRoleWithPermissions(SecRoles secRole);

	void createRole(SecRoles secRole);

	void updateRole(SecRoles secRole);

	void deleteRole(int roleId);

}
