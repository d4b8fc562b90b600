package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.security.model.sub.SecUsers;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface UserManageDao {

	/**
	 * search matches login or name by prefix, and a null roleId means any role.
	 */
	Page<SecUsers> getUsers(Pageable pageable, String search, Integer roleId, int ownerType);

	List<SecUsers> getUsersWithRole(Integer roleId);

	/** Store user data and roles
	 * @param secUser - user data
	 * @param secRoles - names of the roles
	 */
	void updateUser(SecUsers secUser, Set<String> secRoles);

	void deleteUser(int userId);

	/**
	 * Store digest hash of the user with given external id and owner type.
	 */
	void setDigestHashPassword(String externalId, int ownerType, String hashedPassword);

	SecUsers getUser(int userId);

	/**
	 * Same as getUser(int), but the owner type must also match.
	 */
	SecUsers getUser(int userId, int ownerType);

	/**
	 * Finds only users with owner type 0 and owner id 0.
	 */
	SecUsers getUser(String userLogin);

	/**
	 * Load user with roles and permissions
	 */
	SecUsers getUserWithPermissions(String userLogin);

	void updateUser(SecUsers secUser);

}
