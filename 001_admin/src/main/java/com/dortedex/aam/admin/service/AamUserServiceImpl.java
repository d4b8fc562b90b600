/*
 * Builds the Spring Security user details for a login name from a user record that is loaded
 * together with its role maps and their role permissions. Each permission type code is looked up
 * in the configured map of supported permissions and becomes a permission authority, and codes
 * missing from that map are logged and dropped. When the configuration asks for it, role names
 * from the inherited convertToRoles are added as plain authorities. Profile fields are then copied
 * onto the result, and the STS id is fixed to 1.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.orm.dao.ApiUserManageDaoImpl;

import cz.nn.common.spring.web.security.PermissionGrantedAuthority;
import cz.nn.common.spring.web.security.SecurityServiceConfig;
import cz.nn.common.spring.web.security.SimpleUserDetails;
import cz.nn.common.spring.web.security.model.sub.SecRoleMaps;
import cz.nn.common.spring.web.security.model.sub.SecRolePermissions;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.common.spring.web.security.service.WebUserServiceImpl;
import cz.nn.nnmapper.exception.NoRecordException;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class AamUserServiceImpl extends WebUserServiceImpl {
    private static final Logger log = LoggerFactory.getLogger(AamUserServiceImpl.class);

    /**
     * Fixed STS id written onto every details object this class returns.
     */
    private static final int MAIN_STS_TYPE = 1;
    private final ApiUserManageDaoImpl userManageDao;
    private final SecurityServiceConfig securityServiceConfig;

    public AamUserServiceImpl(final ApiUserManageDaoImpl userManageDao,
                              final SecurityServiceConfig securityServiceConfig) {
        this.userManageDao = userManageDao;
        this.securityServiceConfig = securityServiceConfig;
    }

    @Override
    public UserDetails loadUserByUsername(final String username) throws UsernameNotFoundException {
        SecUsers user = null;
        try {
            // The DAO signals an unknown name with NoRecordException. It is rethrown below with a
            // generic message, and the original exception is not attached.
            user = userManageDao.getUserWithPermissions(username);
        } catch (final NoRecordException e) {
            throw new UsernameNotFoundException("Bad credentials");
        }
        final Map<Integer, String> supportedPermissions = securityServiceConfig.getSupportedPermissions();
        // The set collapses duplicates. For example, if roles A and B both carry type 3 and 3 maps
        // to "EDIT", the user ends up with one "EDIT" entry.
        final Set<String> permissions = new HashSet<>();
        final List<SecRoleMaps> secRoleMaps = user.getSecRoleMaps();
        for (final SecRoleMaps secRoleMap : secRoleMaps) {
            final List<SecRolePermissions> secRolePermissions = secRoleMap.getSecRole().getSecRolePermissions();
            for (final SecRolePermissions secRolePermission : secRolePermissions) {
                // The type code is a key into the supported map, so an unmapped code yields null
                // and takes the error branch below.
                final String fromSupportedPermission = supportedPermissions.get(secRolePermission.getType());
                if (fromSupportedPermission != null) {
                    permissions.add(fromSupportedPermission);
                } else {
                    log.error("Permission " + secRolePermission.getType() + " is not among supported permissions "
                        + supportedPermissions);
                }

            }
        }
        // This set holds the permission authorities first; role authorities are added to the same
        // collection further down.
        final Collection<GrantedAuthority> combinedAuthorities = permissions.stream()
            .map(p -> new PermissionGrantedAuthority(p))
            .collect(Collectors.toSet());
        // Without this flag the user holds only permission authorities and no role names.
        if (securityServiceConfig.isCombineRolesAndPermissions()) {
            final Set<String> roles = convertToRoles(user.getSecRoleMaps());
            final Collection<? extends GrantedAuthority> rolesAuthorities = roles.stream()
                .map(r -> new SimpleGrantedAuthority(r))
                .collect(Collectors.toSet());
            combinedAuthorities.addAll(rolesAuthorities);
        }
        // A missing bcrypt hash is passed on as an empty string, so the details object is never
        // built with a null password.
        final SimpleUserDetails simpleUserDetails = new SimpleUserDetails(user.getId(), username, user.getBcrypthash() != null ? user.getBcrypthash() : "", combinedAuthorities);
        simpleUserDetails.setName(user.getName());
        simpleUserDetails.setEmail(user.getEmail());
        simpleUserDetails.setValidated(user.isVerified());
        simpleUserDetails.setStsId(MAIN_STS_TYPE);
        simpleUserDetails.setInitialized(user.isInitialized());
        return simpleUserDetails;
    }
}
