/*
 * Resolves a login name to user details by searching the users owned by sites. It rejects a
 * missing match or more than one match. It also rejects a user whose owner id is set but differs
 * from the private leader site's id. The result carries the digest hash, the profile fields and an
 * empty authority set.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.orm.dao.AamSiteDao;

import cz.nn.common.spring.web.security.SimpleUserDetails;
import cz.nn.common.spring.web.security.dao.UserManageDaoImpl;
import cz.nn.common.spring.web.security.model.sub.SecUsers;
import cz.nn.common.spring.web.security.service.WebUserServiceImpl;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;

import java.util.HashSet;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class ApiUserServiceImpl extends WebUserServiceImpl {
    private static final int MAIN_STS_TYPE = 1;
    private final UserManageDaoImpl userManageDao;
    private final AamSiteDao aamSiteDao;

    public ApiUserServiceImpl(final UserManageDaoImpl userManageDao, final AamSiteDao aamSiteDao) {
        this.userManageDao = userManageDao;
        this.aamSiteDao = aamSiteDao;
    }

    @Override
    public UserDetails loadUserByUsername(final String username) throws UsernameNotFoundException {

        // A page of two rows, sorted by id, is enough to tell zero, one and several matches apart.
        // getTotalElements reports the full match count, not just the rows fetched.
        final Pageable pageable = PageRequest.of(0, 2, Sort.by(Sort.Order.asc("id")));
        final Page<SecUsers> usersPage = userManageDao.getUsers(pageable, username, null, SecEUserOwnerType.SITE.getCode());
        if (usersPage.getTotalElements() == 0) {
            throw new UsernameNotFoundException("Bad credentials");
        }
        // Duplicate names fail with a plain RuntimeException rather than
        // UsernameNotFoundException, so the two failures surface differently.
        if (usersPage.getTotalElements() > 1) {
            throw new RuntimeException("Multiple users with username: " + username);
        }
        final SecUsers user = usersPage.get().findFirst().get();
        // A user with no owner id passes this check. A set owner id must equal the private leader
        // site's id.
        if (user.getOwnerId() != null && !user.getOwnerId().equals(aamSiteDao.getPrivateLeaderSite().getId())) {
            throw new RuntimeException("User: " + username + " does not have correct owner Id as id of the PrivateLeaderSite");
        }

        // The digest hash is used here rather than the bcrypt hash, and no authorities are
        // granted.
        final SimpleUserDetails simpleUserDetails = new SimpleUserDetails(user.getId(), username, user.getDigesthash(), new HashSet<>());
        simpleUserDetails.setName(user.getName());
        simpleUserDetails.setEmail(user.getEmail());
        simpleUserDetails.setValidated(user.isVerified());
        simpleUserDetails.setStsId(MAIN_STS_TYPE);
        simpleUserDetails.setInitialized(user.isInitialized());

        return simpleUserDetails;
    }
}
