package cz.nn.common.spring.web.security.service;

import java.util.List;

/**
 * Roles are passed by id, and permissions by their configured name.
 */
public interface PermissionService
{
    /* get permissions that belongs to given role */
    List<String> getPermissionsByRole(int role);

    /* assign given permission to given role */
    void addPermission(Integer role, String permission);

    /* remove given permission from given role */
    void removePermission(Integer role, String permission);

}
