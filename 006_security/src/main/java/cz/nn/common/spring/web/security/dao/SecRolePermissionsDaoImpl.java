/*
 * Implements role-permission access against the publicDSConf data source with one shared Relation,
 * matching rows by the roleid and type columns.
 */
package cz.nn.common.spring.web.security.dao;

import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SecRolePermissionsDaoImpl implements SecRolePermissionsDao {

	@Autowired
	@Qualifier("publicDSConf")
	private DSConf dsConf;

	Relation<SecRolePermissions> relation = new Relation<>(SecRolePermissions.class).withNonInsertableNulls();

	@Override
	public List<SecRolePermissions> getPermissionsByRole(int roleId) {
		return relation.loadManyByFields(dsConf, Map.of("roleid", roleId));
	}

	@Override
	public void addPermissionToRole(SecRolePermissions secRolePermissions) {
		// Stores the entry as given; this method does not check for an existing entry with the
		// same role and type.
		relation.save(dsConf, secRolePermissions);
	}

	@Override
	public void removePermissionFromRole(int roleId, int permissionType) {
		// Deletes every row that matches both values, so duplicated pairs are all removed in one
		// call.
		relation.deleteManyByFields(dsConf, Map.of("roleid", roleId, "type", permissionType));
	}

	@Override
	public Optional<SecRolePermissions> getPermission(int roleId, int permissionType) {
		// Several rows may match the pair; only the first one returned is kept, and an empty
		// result gives Optional.empty.
		List<SecRolePermissions> perms = relation.loadManyByFields(dsConf, Map.of("roleid", roleId, "type", permissionType));
		if (perms.size() == 0) {
			return Optional.empty();
		}
		return Optional.of(perms.get(0));
	}

}
