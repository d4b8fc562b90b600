package cz.nn.common.spring.web.security.service;

import cz.nn.common.spring.web.security.json.RoleJson;

import java.util.List;

public interface RoleService
{
    /* gets all role names */
    @Deprecated
    List<String> getRoles();

    /* gets all role names */
    List<String> getRolesNames();

    /* gets all role entities */
    List<RoleJson> getRolesEntities();

    /* gets role entity by id */
    RoleJson getRoleEntity(int id);

    /* deletes role based on roleId */
    void deleteRole(int roleId);

    /* creates role */
    RoleJson createRole(RoleJson role);

    /* updates role */
    void updateRole(int roleId, RoleJson role);
}
