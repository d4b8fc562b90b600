/*
 * Contract for user accounts: the speaker user, the API user of a site, lookup by id or username,
 * saving, deleting, and paged listing that takes a Spring Data Pageable and a logged string.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.SecUsers;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface SecUsersDao {
    SecUsers getSpeakerSecUser();

    void updateSpeakerSecUser(SecUsers secUser);

    SecUsers getSiteApiSecUser(AamSite aamSite);

    void updateSiteApiSecUser(SecUsers secUser);

    SecUsers getSecUser(Integer id);

    void saveSecUser(SecUsers secUsers);

    Page<SecUsers> getSecUsers(Pageable pageable, String logged);

    void deleteSecUser(Integer id);

    SecUsers getSecUserByUsername(String username);
}
