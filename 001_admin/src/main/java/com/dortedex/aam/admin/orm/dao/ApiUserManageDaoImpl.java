/*
 * Loads one user from the public data source together with its role mappings, each mapping's role
 * and each role's permissions, in one query. The nested joins on the Relation mirror the left
 * joins in the SQL, so the aliases su, srm, sr and srp must stay the same on both sides. Because
 * the joins are left joins, a user with no roles or no permissions is still returned.
 */
package com.dortedex.aam.admin.orm.dao;

import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecRoles;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOnePrim;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ApiUserManageDaoImpl {

    @Autowired
    @Qualifier("publicDSConf")
    private DSConf dsConf;

    public SecUsers getUserWithPermissions(String username) {

        Relation<SecUsers> relation = new Relation<SecUsers>(SecUsers.class).withAlias("su")
                .withJoins(new ToMany<>(SecRoleMaps.class).withAlias("srm")
                        .withJoins(new ToOnePrim<>(SecRoles.class).withAlias("sr")
                                .withJoins(new ToMany<>(SecRolePermissions.class).withAlias("srp"))));

        return relation.selectOne(dsConf,
                "left join sec_role_maps srm on su.id=srm.srcid left join sec_roles sr on srm.roleid=sr.id left join sec_role_permissions srp on sr.id=srp.roleid where su.login=:username",
                Map.of("username", username));
    }
}
