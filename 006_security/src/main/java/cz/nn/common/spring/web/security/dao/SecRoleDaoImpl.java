/*
 * Reads and writes role records through the mapper's Relation API using the injected DSConf,
 * which, unlike the sibling DAOs, carries no qualifier. The shared relation field serves delete,
 * create and update, while the read methods build a plain relation on each call.
 */
package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecRoles;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SecRoleDaoImpl implements SecRolesDao {

	@Autowired
	private DSConf dsConf;
	Relation<SecRoles> relation = new Relation<>(SecRoles.class).withNonInsertableNulls();

	@Override
	public List<SecRoles> getAllRoles() {
		Relation<SecRoles> relation = new Relation<>(SecRoles.class);
		return relation.loadManyAll(dsConf);
	}

	@Override
	public void createRoleWithPermissions(SecRoles secRole) {
		// The ToMany join on SecRolePermissions ties the role's permission list to this save,
		// alongside the role row.
		Relation<SecRoles> relation = new Relation<>(SecRoles.class).withAlias("sr").withNonInsertableNulls() //
				.withJoins(new ToMany<>(SecRolePermissions.class).withAlias("srp").withNonInsertableNulls());
		relation.save(dsConf, secRole);
	}

	@Override
	public SecRoles getRole(int id) {
		Relation<SecRoles> relation = new Relation<>(SecRoles.class);
		return relation.loadOneById(dsConf, id);
	}

	@Override
	public void deleteRole(int roleId) {
		relation.deleteOneById(dsConf, roleId);
	}

	@Override
	public void createRole(SecRoles secRole) {
		relation.save(dsConf, secRole);
	}

	/**
	 * Makes the same call as createRole; both pass the role to Relation.save.
	 */
	@Override
	public void updateRole(SecRoles secRole) {
		relation.save(dsConf, secRole);
	}
}
