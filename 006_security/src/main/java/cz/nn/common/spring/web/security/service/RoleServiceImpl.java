/*
 * Manages roles: it lists them as names or RoleJson, creates them, renames them and deletes them
 * through SecRolesDao. Roles flagged isdefault cannot be updated or deleted, and attempts fail
 * with 422. When SecurityServiceConfig requires every user to keep a role, deletion first asks
 * UserManageDao for the users holding the role and refuses with 409 if any of them has no other
 * role. All methods run in a Spring transaction.
 */
package cz.nn.common.spring.web.security.service;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.LocationType;
import cz.nn.common.spring.web.security.SecurityServiceConfig;
import cz.nn.common.spring.web.security.dao.SecRolesDao;
import cz.nn.common.spring.web.security.dao.UserManageDao;
import cz.nn.common.spring.web.security.json.RoleJson;
import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.common.spring.web.security.model.sub.SecRoles;
import cz.nn.common.spring.web.security.model.sub.SecUsers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class RoleServiceImpl implements RoleService
{
	@Autowired
	private SecRolesDao secRolesDao;

	@Autowired
	private SecurityServiceConfig securityServiceConfig;

	@Autowired
	private UserManageDao userManageDao;

	@Override
	@Deprecated
	public List<String> getRoles()
	{
		List<SecRoles> allRoles = secRolesDao.getAllRoles();
		// Gives the same list as getRolesNames.
		List<String> roles = allRoles.stream().map(sr -> sr.getName()).collect(Collectors.toList());
		return roles;
	}

	@Override
	public List<String> getRolesNames()
	{
		List<SecRoles> allRoles = secRolesDao.getAllRoles();
		List<String> roles = allRoles.stream().map(sr -> sr.getName()).collect(Collectors.toList());
		return roles;
	}

	@Override
	public List<RoleJson> getRolesEntities()
	{
		List<SecRoles> allRoles = secRolesDao.getAllRoles();
		List<RoleJson> roles = allRoles.stream().map((r) -> roleToJson(r)).collect(Collectors.toList());
		return roles;
	}

	private static RoleJson roleToJson(SecRoles secRole)
	{
		RoleJson roleJson = new RoleJson();
		roleJson.setId(secRole.getId());
		roleJson.setName(secRole.getName());
		// isdefault may be null; Boolean.TRUE.equals turns null into false.
		roleJson.setIsdefault(Boolean.TRUE.equals(secRole.getIsdefault()));
		return roleJson;
	}

	@Override
	public RoleJson getRoleEntity(int id)
	{
		SecRoles role = secRolesDao.getRole(id);
		return roleToJson(role);
	}

	@Override
	public void deleteRole(int roleId)
	{
		SecRoles role = secRolesDao.getRole(roleId);
		// The default check runs first, so a default role is refused even when no user holds it.
		if (Boolean.TRUE.equals(role.getIsdefault()))
		{
			throw new AxisErrorException(
					new AxisErrorResponse("Default role can't be deleted", HttpStatus.UNPROCESSABLE_ENTITY));
		}
		if (securityServiceConfig.userMustHaveAtLeastOneRole())
		{
			List<Integer> usersHavingOnlyGivenRole = getUsersHavingOnlyGivenRole(roleId);
			if (usersHavingOnlyGivenRole.size() != 0)
			{
				AxisErrorResponse axisErrorResponse = new AxisErrorResponse(
						"Role isn't deletetable because there is an user that uses it and hasn't any other role",
						HttpStatus.CONFLICT);
				// The error detail carries reason USER_USES_JUST_THIS_ROLE and, as its location,
				// the ids of the blocking users.
				final String message = "Role isn't deletetable because there is an user that uses it and hasn't any other role";
				AxisErrorResponse.ConcreteErrorData concreteErrorData = new AxisErrorResponse.ConcreteErrorData(
						message);
				concreteErrorData.setReason("USER_USES_JUST_THIS_ROLE");
				concreteErrorData.setLocationType(LocationType.DATA_FIELD);
				concreteErrorData.setLocation(
						usersHavingOnlyGivenRole.stream().map(ui -> String.valueOf(ui)).collect(Collectors.joining(",")));
				axisErrorResponse.getError().getErrors().add(concreteErrorData);
				throw new AxisErrorException(axisErrorResponse);
			}
			else
			{
				secRolesDao.deleteRole(roleId);
			}
		}
		else
		{
			// With the rule switched off, the role is deleted whoever holds it.
			secRolesDao.deleteRole(roleId);
		}
	}

	/**
	 * Filters the users returned by the DAO down to those whose role maps contain roleId, then
	 * reduces each user's maps to a set of distinct role ids. A user counts only when that set is
	 * exactly {roleId}. For example, maps with roles [3, 3] give {3} and count for role 3, while
	 * [3, 5] gives {3, 5} and does not.
	 */
	public List<Integer> getUsersHavingOnlyGivenRole(int roleId)
	{
		List<Integer> resultUserIds = new ArrayList<>();
		List<SecUsers> users = userManageDao.getUsersWithRole(roleId);
		List<SecUsers> usersHavingRole = users.stream().filter(u -> hasRole(u.getSecRoleMaps(), roleId))
				.collect(Collectors.toList());
		for (SecUsers secUser : usersHavingRole)
		{
			List<SecRoleMaps> secRoleMaps = secUser.getSecRoleMaps();
			Set<Integer> set = secRoleMaps.stream().map((srm) -> srm.getRoleid()).collect(Collectors.toSet());
			if (set.size() == 1)
			{
				// After the filter, a one-element set can only hold roleId; any other value throws
				// RuntimeException.
				if (roleId != set.iterator().next())
				{
					throw new RuntimeException("Bad role in set");
				}
				else
				{
					resultUserIds.add(secUser.getId());
				}
			}
		}
		return resultUserIds;
	}

	/**
	 * Linear scan that returns on the first matching map; an empty collection gives false.
	 */
	private static boolean hasRole(Collection<SecRoleMaps> maps, int roleId)
	{
		for (SecRoleMaps secRoleMap : maps)
		{
			if (roleId == secRoleMap.getRoleid())
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public RoleJson createRole(RoleJson role)
	{
		SecRoles secRole = new SecRoles();
		secRole.setName(role.getName());
		// Stored roles always start as non-default, but the returned RoleJson keeps whatever
		// isdefault the caller sent.
		secRole.setIsdefault(false);
		secRolesDao.createRole(secRole);
		// The id is read from secRole after the DAO call and written into the caller's object,
		// which is then returned.
		role.setId(secRole.getId());
		return role;
	}

	@Override
	public void updateRole(int roleId, RoleJson role)
	{
		SecRoles secRole = secRolesDao.getRole(roleId);
		if (Boolean.TRUE.equals(secRole.getIsdefault()))
		{
			throw new AxisErrorException(
					new AxisErrorResponse("Default role can't be updated", HttpStatus.UNPROCESSABLE_ENTITY));
		}
		// Only the name is copied; the stored row keeps its id and isdefault flag.
		secRole.setName(role.getName());
		secRolesDao.updateRole(secRole);
	}

}
