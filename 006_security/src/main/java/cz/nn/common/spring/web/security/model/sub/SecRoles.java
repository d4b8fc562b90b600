/*
 * Role model that adds the role's permission rows as a list.
 */
package cz.nn.common.spring.web.security.model.sub;

import cz.nn.common.spring.web.security.model.base.SecRolesBase;
import cz.nn.nnmapper.Assoc;

import java.util.List;

public class SecRoles extends SecRolesBase
{
    /**
     * The foreign key sits on the permission side: each SecRolePermissions whose roleid equals
     * this role's id belongs here.
     */
    @Assoc(fkThere = "roleid=id")
    private List<SecRolePermissions>    secRolePermissions;

    public List<SecRolePermissions> getSecRolePermissions()
    {
        return secRolePermissions;
    }

    public void setSecRolePermissions(List<SecRolePermissions> secRolePermissions)
    {
        this.secRolePermissions = secRolePermissions;
    }

}
