/*
 * Reads and writes SecUsers rows through two nnmapper Relation objects over the injected DSConf.
 * The speaker lookup first fetches the MsgbtChan and scopes its query by that channel's owner type
 * and id. The site API lookup scopes by the site id. Both lookups reject more than one match. User
 * listing and lookup by username are limited to owner type 0, and the listing is paged through
 * PostgresPageUtil. Only saveSecUser uses the relation built withNonInsertableNulls; every other
 * method uses the plain one.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.MsgbtChan;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.pagingsorting.PostgresPageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
public class SecUsersDaoImpl implements SecUsersDao {

    /**
     * Sort map handed to PostgresPageUtil for paged listing; "name" is its only entry.
     */
    public static final Map<String, String> ALLOWED_SORT_COLUMNS = Map.of("name", "name");

    private final DSConf dsConf;

    Relation<SecUsers> secRelation = new Relation<>(SecUsers.class);
    /**
     * Used only by saveSecUser; updateSpeakerSecUser and updateSiteApiSecUser save through
     * secRelation instead.
     */
    Relation<SecUsers> secRelationNullable = new Relation<>(SecUsers.class).withNonInsertableNulls();

    private final MsgbtChanDao msgbtChanDao;
    private final AamSiteDao aamSiteDao;

    public SecUsersDaoImpl(DSConf dsConf, MsgbtChanDao msgbtChanDao, AamSiteDao aamSiteDao) {
        this.dsConf = dsConf;
        this.msgbtChanDao = msgbtChanDao;
        this.aamSiteDao = aamSiteDao;
    }

    @Override
    public SecUsers getSpeakerSecUser() { // gets Speaker SecUser from DB and ensure that there is only one
        MsgbtChan msgbtChan = msgbtChanDao.getMsgbtChan();
        // The match needs login "Speaker", the MSGB_CHAN owner type code and this channel's id.
        // msgbtChan.getId() is called directly, so a null channel here throws
        // NullPointerException.
        List<SecUsers> secUsers = secRelation.loadManyByFields(dsConf, Map.of("login", "Speaker",
                "ownerType", SecEUserOwnerType.MSGB_CHAN.getCode(), "ownerId", msgbtChan.getId()));
        if (secUsers.size() > 1) {
            throw new IllegalStateException("Database contains multiple global speaker accounts");
        }
        // A missing speaker account is an error here, whereas getSiteApiSecUser returns null for
        // the same case.
        if (secUsers.size() == 0) {
            throw new IllegalStateException("Database contains no global speaker account");
        }
        return secUsers.get(0);
    }

    @Override
    public void updateSpeakerSecUser(SecUsers secUsers) {
        secRelation.save(dsConf, secUsers);
    }

    @Override
    public SecUsers getSiteApiSecUser(AamSite aamSite) {
        List<SecUsers> secUsers = secRelation.loadManyByFields(dsConf,
                Map.of("ownerType", SecEUserOwnerType.SITE.getCode(), "ownerId", aamSite.getId()));
        if (secUsers.size() > 1) {
            throw new IllegalStateException("Database contains multiple global site API accounts");
        }
        // No API account for the site is a normal result, so callers must handle null.
        if (secUsers.size() == 0) {
            return null;
        }
        return secUsers.get(0);
    }

    @Override
    public void updateSiteApiSecUser(SecUsers secUsers) {
        secRelation.save(dsConf, secUsers);
    }

    @Override
    public SecUsers getSecUser(Integer userId) {
        return secRelation.loadOneById(dsConf, userId);
    }

    @Override
    public void saveSecUser(SecUsers secUser) {
        secRelationNullable.save(dsConf, secUser);
    }

    @Override
    public Page<SecUsers> getSecUsers(Pageable pageable, String query) {
        Map<String, Object> parameters = new HashMap<>();
        // Lists only owner_type 0 rows, the same owner type getSecUserByUsername filters on; "_1"
        // is the table alias also passed to selectPagedResult.
        String condition = " where _1.owner_type=0";
        if (query != null) {
            condition += " and _1.name LIKE :query";
            // Prefix match: query "ad" binds "ad%" and so matches "admin". A null query skips the
            // filter and lists every owner type 0 user.
            parameters.put("query", query + "%");
        }
        Page<SecUsers> selectPagedResult = PostgresPageUtil.selectPagedResult(dsConf, secRelation,
                pageable, ALLOWED_SORT_COLUMNS, "_1", condition, parameters);
        return selectPagedResult;
    }

    @Override
    public void deleteSecUser(Integer userId) {
        secRelation.deleteOneById(dsConf, userId);
    }

    @Override
    public SecUsers getSecUserByUsername(String username) {
        List<SecUsers> secUsers =
                secRelation.loadManyByFields(dsConf, Map.of("login", username, "ownerType", 0));
        return NeedOneUtil.getJustOne(secUsers, SecUsers.class);
    }
}
