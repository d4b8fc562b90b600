/*
 * Concrete permission model type that adds nothing to SecRolePermissionsBase.
 */
package cz.nn.common.spring.web.security.model.sub;

import cz.nn.common.spring.web.security.model.base.SecRolePermissionsBase;

public class SecRolePermissions extends SecRolePermissionsBase
{
}
