/*
 * Role-map model that adds one associated SecRoles, linked by matching this row's roleid column to
 * the role's id, with a plain getter and setter.
 */
package cz.nn.common.spring.web.security.model.sub;

import cz.nn.common.spring.web.security.model.base.SecRoleMapsBase;
import cz.nn.nnmapper.Assoc;

public class SecRoleMaps extends SecRoleMapsBase
{
    @Assoc(fkHere = "roleid=id")
    protected SecRoles  secRole;

    public SecRoles getSecRole()
    {
        return secRole;
    }

    public void setSecRole(SecRoles secRole)
    {
        this.secRole = secRole;
    }
}
