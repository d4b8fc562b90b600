/*
 * Converts role permissions between string type names and integer type ids, using the
 * supported-permission map in SecurityServiceConfig, and reads, adds and removes them through
 * SecRolePermissionsDao. Add and remove first turn the name into an id against that map, so an
 * unknown name fails before the DAO is reached. All methods run inside a Spring transaction.
 */
package cz.nn.common.spring.web.security.service;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.ReasonType;
import cz.nn.common.spring.web.security.SecurityServiceConfig;
import cz.nn.common.spring.web.security.dao.SecRolePermissionsDao;
import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class PermissionServiceImpl implements PermissionService
{
    @Autowired
    private SecurityServiceConfig   securityServiceConfig;

    @Autowired
    private SecRolePermissionsDao   secRolePermissionsDao;

    @Override
    public List<String> getPermissionsByRole(int roleId)
    {
        List<SecRolePermissions> permissionsByRole = secRolePermissionsDao.getPermissionsByRole(roleId);
        // Each stored row is turned back into its configured name, so the list order follows the
        // DAO result.
        List<String> permissionJsons = permissionsByRole.stream()
                .map((p) -> (permissionToJson(p)))
                .collect(Collectors.toList());
        return permissionJsons;
    }

    /**
     * Looks up the row's type id in the supported map; an id no longer in that map gives a null
     * entry in the returned list.
     */
    public String permissionToJson(SecRolePermissions permission)
    {
        return securityServiceConfig.getSupportedPermissions().get(permission.getType());
    }

    private SecRolePermissions prepareSecRolePermission(int roleId, String permissionType)
    {
        SecRolePermissions secRolePermissions = new SecRolePermissions();
        secRolePermissions.setName(permissionType);
        Integer typeId = typeId(permissionType);
        secRolePermissions.setType(typeId);
        secRolePermissions.setRoleid(roleId);
        return secRolePermissions;
    }

    /**
     * Reverse lookup by a linear scan of the supported map: the first key whose value equals the
     * name wins, so if two ids share one name, the map's iteration order decides which is used.
     */
    private Integer typeId(String permissionType)
    {
        Integer typeId = null;
        for (Map.Entry<Integer, String> entry : securityServiceConfig.getSupportedPermissions().entrySet())
        {
            Integer key = entry.getKey();
            String value = entry.getValue();
            if (value.equals(permissionType))
            {
                typeId = key;
                break;
            }
        }
        // A name not found in the map throws IllegalStateException rather than storing a null
        // type.
        if (typeId == null)
        {
            throw new IllegalStateException("Unknown type passed");
        }
        return typeId;
    }

    @Override
    public void addPermission(Integer roleId, String permissionType)
    {
        Integer typeId = typeId(permissionType);
        // Duplicates are checked on the (role id, type id) pair; a hit becomes a 409 CONFLICT with
        // a UNIQUE_CONSTRAINT error on field type instead of a second insert.
        Optional<SecRolePermissions> permission = secRolePermissionsDao.getPermission(roleId, typeId);
        if (permission.isPresent())
        {
            AxisErrorResponse axisErrorResponse = new AxisErrorResponse("The value " + permissionType
                    + " for field type already exists", HttpStatus.CONFLICT.value());
            axisErrorResponse.getError().addDataFieldError("type", ReasonType.UNIQUE_CONSTRAINT.name(),
                    "Value " + permissionType + " already exists in database");
            throw new AxisErrorException(axisErrorResponse);
        }
        // The helper repeats the type lookup and stores the given string as the row's name
        // alongside the resolved id.
        SecRolePermissions secRolePermissions = prepareSecRolePermission(roleId, permissionType);
        secRolePermissionsDao.addPermissionToRole(secRolePermissions);
    }

    @Override
    public void removePermission(Integer roleId, String permissionType)
    {
        // An unknown name throws here, so the DAO only ever receives a known type id.
        Integer typeId = typeId(permissionType);
        secRolePermissionsDao.removePermissionFromRole(roleId, typeId);
    }

}
