/*
 * Manages user records on the publicDSConf data source through Relation mappings built per call.
 * Most reads join each user to its role maps and roles through fixed SQL fragments under the
 * aliases su, srm and sr; getUserWithPermissions also adds role permissions, and getUsers pages
 * its query through RSPageUtil. Writes save either the bare user, its digest hash, or the user
 * with a role-map list rebuilt from role names.
 */
package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecRoles;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.SimpleQuery;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class UserManageDaoImpl implements UserManageDao {

	@Autowired
	@Qualifier("publicDSConf")
	private DSConf dsConf;

	@Override
	public void updateUser(SecUsers secUser, Set<String> secRoles) {
		Relation<SecRoles> secRolesRelation = new Relation<>(SecRoles.class).withAlias("sr");
		// The IN query is skipped for an empty name set, which leaves roles empty and gives the
		// user no role maps; a null set throws at size().
		List<SecRoles> roles = secRoles.size() > 0//
				? secRolesRelation.selectMany(dsConf, new SimpleQuery("where sr.name in (:roles)", Map.of("roles", secRoles)))//
		: List.of();

		// Validate role existence
		secRoles.stream().forEach(sr -> {
			// Every requested name must be among the loaded roles. With {admin, ghost} and only
			// admin stored, ghost triggers the error before anything is saved.
			if (!roles.stream().filter(r -> r.getName().equals(sr)).findFirst().isPresent()) {
				throw AxisErrorException.reportInvalidValue("roles", "Invalid role " + sr);
			}
		});

		List<SecRoleMaps> secRoleMaps = new ArrayList<>();
		roles.stream().forEach(r -> {
			// Each map gets only the role id; the finished list replaces whatever maps secUser
			// carried before.
			SecRoleMaps secRoleMap = new SecRoleMaps();
			secRoleMap.setRoleid(r.getId());
			secRoleMaps.add(secRoleMap);
		});
		secUser.setSecRoleMaps(secRoleMaps);
		// Saves the user together with the new role-map list through a ToMany join marked
		// withDeleteOrphan.
		Relation<SecUsers> usersRelation = new Relation<>(SecUsers.class) //
				.withJoins(new ToMany<>(SecRoleMaps.class).withDeleteOrphan().withNonInsertableNulls())//
				.withNonInsertableNulls();
		usersRelation.save(dsConf, secUser);
	}

	@Override
	public void updateUser(SecUsers secUser) {
		// This relation has no joins, unlike the role-aware overload above.
		Relation<SecUsers> secUserRelation = new Relation<>(SecUsers.class);
		secUserRelation.save(dsConf, secUser);
	}

	@Override
	public void setDigestHashPassword(String externalId, int ownerType, String newPassword) {
		Relation<SecUsers> secUserRelation = new Relation<>(SecUsers.class);
		Map<String, Object> of = Map.of("externalid", externalId, "ownerType", ownerType);
		List<SecUsers> secUsers = secUserRelation.loadManyByFields(dsConf, of);
		// Spring's Assert.isTrue throws IllegalArgumentException when two or more users share the
		// external id and owner type; no match throws IllegalStateException carrying the search
		// map.
		Assert.isTrue(secUsers.size() <= 1, "Inconsistent data - multiple records with externalid:" + externalId + " and ownerType: " + ownerType + " found");
		if (secUsers.size() == 0) {
			throw new IllegalStateException(of.toString());
		}
		SecUsers secUser = secUsers.get(0);
		// The value is stored exactly as passed; no hashing happens in this method.
		secUser.setDigesthash(newPassword);
		secUserRelation.save(dsConf, secUser);
	}

	@Override
	public void deleteUser(int userId) {
		// The ToMany join on SecRoleMaps, marked withDeleteOrphan, is configured for the delete by
		// id.
		Relation<SecUsers> secUserRelation = new Relation<>(SecUsers.class) //
				.withJoins(new ToMany<>(SecRoleMaps.class).withAlias("srm").withDeleteOrphan());
		secUserRelation.deleteOneById(dsConf, userId);
	}

	@Override
	public Page<SecUsers> getUsers(Pageable pageable, String search, Integer roleId, int ownerType) {
		Relation<SecUsers> relation = new Relation<>(SecUsers.class).withAlias("su") //
				.withJoins(new ToMany<>(SecRoleMaps.class).withAlias("srm") //
						.withJoins(new ToOnePrim<>(SecRoles.class).withAlias("sr")//
						));
		HashMap<String, Object> queryParameters = new HashMap<>();
		queryParameters.put("ownerType", ownerType);
		// The same queryParameters map is handed to every SimpleQuery built below, so each put
		// must happen before the query that needs it.
		SimpleQuery simpleQuery = new SimpleQuery("left join sec_role_maps srm on su.id=srm.srcid left join sec_roles sr on srm.roleid=sr.id where su.owner_type=:ownerType", queryParameters);
		if (search != null && !"".equals(search)) {
			// Matches a prefix of login or name: search "jo" binds "jo%", which matches "john" but
			// not "ajo". A % or _ typed into search acts as a LIKE wildcard.
			queryParameters.put("username", search + "%");
			queryParameters.put("name", search + "%");
			simpleQuery = new SimpleQuery(simpleQuery, " and (su.login LIKE :username or su.name LIKE :name)", queryParameters);
		}
		if (roleId != null) {
			queryParameters.put("roleId", roleId);
			// Narrows the result to users holding the role; the owner_type condition repeats the
			// base filter.
			simpleQuery = new SimpleQuery(simpleQuery, " and su.owner_type=:ownerType and sr.id=:roleId", queryParameters);
		}
		// Sort properties are prefixed with su, so they must be plain column names of the users
		// table.
		return RSPageUtil.selectPagedResult(dsConf, relation, pageable, simpleQuery, "su");
	}

	@Override
	public List<SecUsers> getUsersWithRole(Integer roleId) {
		Relation<SecUsers> relation = new Relation<>(SecUsers.class).withAlias("su") //
				.withJoins(new ToMany<>(SecRoleMaps.class).withAlias("srm") //
						.withJoins(new ToOnePrim<>(SecRoles.class).withAlias("sr")//
						));
		// The subquery picks users who hold roleId while the left joins stay unfiltered, so each
		// returned user still carries all of its roles. Map.of rejects a null roleId with
		// NullPointerException.
		SimpleQuery simpleQuery = new SimpleQuery("left join sec_role_maps srm on su.id=srm.srcid left join sec_roles sr on srm.roleid=sr.id where su.id in (select srcid from sec_role_maps where roleid=:roleId)", Map.of("roleId", roleId));
		return relation.selectMany(dsConf, simpleQuery);
	}

	@Override
	public SecUsers getUser(int userId) {
		Relation<SecUsers> relation = new Relation<>(SecUsers.class).withAlias("su") //
				.withJoins(new ToMany<>(SecRoleMaps.class).withAlias("srm") //
						.withJoins(new ToOnePrim<>(SecRoles.class).withAlias("sr")//
						));
		// Looks up the user by id across all owner types.
		return relation.selectOne(dsConf, "left join sec_role_maps srm on su.id=srm.srcid left join sec_roles sr on srm.roleid=sr.id where su.id=:userId", Map.of("userId", userId));
	}

	@Override
	public SecUsers getUser(int userId, int ownerType) {
		Relation<SecUsers> relation = new Relation<>(SecUsers.class).withAlias("su") //
				.withJoins(new ToMany<>(SecRoleMaps.class).withAlias("srm") //
						.withJoins(new ToOnePrim<>(SecRoles.class).withAlias("sr")//
						));
		return relation.selectOne(dsConf, "left join sec_role_maps srm on su.id=srm.srcid left join sec_roles sr on srm.roleid=sr.id where su.id=:userId and su.owner_type=:ownerType", Map.of("userId", userId, "ownerType", ownerType));
	}

	@Override
	public SecUsers getUser(String username) {
		Relation<SecUsers> relation = new Relation<>(SecUsers.class).withAlias("su") //
				.withJoins(new ToMany<>(SecRoleMaps.class).withAlias("srm") //
						.withJoins(new ToOnePrim<>(SecRoles.class).withAlias("sr")//
						));
		// Searches by login only among users whose owner_type and owner_id are both 0.
		return relation.selectOne(dsConf, "left join sec_role_maps srm on su.id=srm.srcid left join sec_roles sr on srm.roleid=sr.id where su.login=:username and su.owner_type=0 and su.owner_id=0", Map.of("username", username));
	}

	@Override
	public SecUsers getUserWithPermissions(String username) {
		Relation<SecUsers> relation = new Relation<>(SecUsers.class).withAlias("su") //
				.withJoins(new ToMany<>(SecRoleMaps.class).withAlias("srm") //
						.withJoins(new ToOnePrim<>(SecRoles.class).withAlias("sr")//
								.withJoins(new ToMany<>(SecRolePermissions.class).withAlias("srp"))//
						));
		// Adds a left join to sec_role_permissions so that each joined role also brings its
		// permission rows.
		return relation.selectOne(dsConf, "left join sec_role_maps srm on su.id=srm.srcid left join sec_roles sr on srm.roleid=sr.id left join sec_role_permissions srp on sr.id=srp.roleid where su.login=:username and su.owner_type=0 and su.owner_id=0", Map.of("username", username));
	}

}
