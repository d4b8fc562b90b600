/*
 * Reads and writes the admin's global settings, mapping between the JSON views used by the web
 * layer and the stored entities. Site-scoped settings (audio profile, third-party API flag and the
 * API user) belong to the private leader site, which each such method looks up first. Calendar and
 * proxy settings live in a single global property record that is read, changed and saved back
 * whole. Each update runs in its own repeatable-read transaction and is retried on SaveException,
 * with attempts and delay taken from configuration, so an update must be able to run again from
 * the start. The site API update is split into a status step and a credentials step, and the
 * credentials step may create the API user.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.GSAudioJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.GSCalendarJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.GSLibrariesJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.GSLibraryJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.GSProxyJson;
import com.dortedex.aam.admin.apiweb.v1.controller.globalsettings.GSSiteApiJson;
import com.dortedex.aam.admin.db.model.sub.AamGlobalProp;
import com.dortedex.aam.admin.db.model.sub.AamLibrary;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.orm.dao.AamGlobalPropDao;
import com.dortedex.aam.admin.orm.dao.AamLibraryDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.SecUsersDao;

import cz.nn.common.encrypt.EncryptUtils;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.security.dao.UserManageDao;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;
import cz.nn.nnmapper.exception.SaveException;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class GlobalSettingsServiceImpl implements GlobalSettingsService {

    /**
     * Shared encoder that produces the bcrypt hash stored next to the digest hash whenever the
     * site API password is set.
     */
    private static final BCryptPasswordEncoder BCRYPT_PASSWORD_ENCODER = new BCryptPasswordEncoder();

    private final AamSiteDao aamSiteDao;
    private final SecUsersDao secUserDao;
    private final AamPropDao aamPropDao;
    private final AamLibraryDao aamLibraryDao;
    private final AamGlobalPropDao aamGlobalPropDao;
    /**
     * Used only when the site API user is being created, so the new user is stored together with
     * its role through the web security layer instead of the local DAO.
     */
    private final UserManageDao userManageDao;

    public GlobalSettingsServiceImpl(AamSiteDao aamSiteDao,
                                     SecUsersDao secUserDao,
                                     AamPropDao aamPropDao,
                                     AamLibraryDao aamLibraryDao,
                                     AamGlobalPropDao aamGlobalPropDao,
                                     UserManageDao userManageDao) {
        this.aamSiteDao = aamSiteDao;
        this.secUserDao = secUserDao;
        this.aamPropDao = aamPropDao;
        this.aamLibraryDao = aamLibraryDao;
        this.aamGlobalPropDao = aamGlobalPropDao;
        this.userManageDao = userManageDao;
    }

    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void updateAudio(GSAudioJson gsAudioJson) {
        // Audio settings sit on the leader site's property row, found by the site id and the SITE
        // object type.
        AamSite aamSite = this.aamSiteDao.getPrivateLeaderSite();

        Optional<AamProp> aamPropOpt = this.aamPropDao.findByObjectIdAndObjectType(aamSite.getId(), NetspkEAamPropType.SITE.getCode());

        // When the site has no property row yet, a new one is bound to the site, so the save below
        // creates it; only the audio profile is filled in on it.
        AamProp siteProp = aamPropOpt.orElseGet(() -> {
            AamProp aamProp = new AamProp();
            aamProp.setObjectid(aamSite.getId());
            aamProp.setObjecttypeEnum(NetspkEAamPropType.SITE);
            return aamProp;
        });

        siteProp.setAudioprofileid(gsAudioJson.getAudioProfile());
        this.aamPropDao.saveAamProp(siteProp);
    }

    @Override
    public GSAudioJson getAudio() {
        AamSite aamSite = this.aamSiteDao.getPrivateLeaderSite();

        Optional<AamProp> aamPropOpt = this.aamPropDao.findByObjectIdAndObjectType(aamSite.getId(), NetspkEAamPropType.SITE.getCode());

        GSAudioJson gsAudioJson = new GSAudioJson();

        // Without a property row the JSON is returned with the audio profile left unset instead of
        // failing.
        aamPropOpt.ifPresent(aamProp -> {
            gsAudioJson.setAudioProfile(aamProp.getAudioprofileid());
        });

        return gsAudioJson;
    }

    /**
     * Stateless mapper reused by getLibraries to turn each library entity into its JSON form.
     */
    LibToJson libToJsonMapper = new LibToJson();

    @Override
    public GSLibrariesJson getLibraries() {
        List<AamLibrary> libraries = this.aamLibraryDao.findAll();
        List<GSLibraryJson> libsJson = libraries.stream().map(libToJsonMapper).collect(Collectors.toList());
        GSLibrariesJson gsLibrariesJson = new GSLibrariesJson();
        gsLibrariesJson.setLibraries(libsJson);
        return gsLibrariesJson;
    }

    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void updateLibraries(GSLibrariesJson gsLibrariesJson) {
        List<GSLibraryJson> libraries = gsLibrariesJson.getLibraries();

        // Libraries are matched by category, so only the root paths of existing categories change
        // and no entry is added or removed here. A category that appears twice is written twice,
        // and the later value is the one left.
        for (GSLibraryJson gsLibraryJson : libraries) {
            AamLibrary aamLibrary = this.aamLibraryDao.findByCategory(gsLibraryJson.getCategory());
            aamLibrary.setRootpath(gsLibraryJson.getRootPath());
            this.aamLibraryDao.save(aamLibrary);
        }

    }

    @Override
    public GSCalendarJson getCalendar() {
        // The calendar exposes only the first weekday of the single global property record.
        AamGlobalProp aamGlobalProp = this.aamGlobalPropDao.getAamGlobalProp();
        GSCalendarJson gsCalendarJson = new GSCalendarJson();
        gsCalendarJson.setStartingDay(aamGlobalProp.getFirstweekday());
        return gsCalendarJson;
    }

    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void updateCalendar(GSCalendarJson gsCalendarJson) {
        // Read-modify-write of the global record; every other field on it keeps the value it was
        // loaded with.
        AamGlobalProp aamGlobalProp = this.aamGlobalPropDao.getAamGlobalProp();
        aamGlobalProp.setFirstweekday(gsCalendarJson.getStartingDay());
        this.aamGlobalPropDao.saveAamGlobalProp(aamGlobalProp);
    }

    @Override
    public GSProxyJson getProxy() {
        // Access type, host and port are copied straight from the global record, with no defaults
        // applied.
        AamGlobalProp aamGlobalProp = this.aamGlobalPropDao.getAamGlobalProp();
        GSProxyJson proxyJson = new GSProxyJson();
        proxyJson.setAccessType(aamGlobalProp.getWsaccessEnum());
        proxyJson.setHost(aamGlobalProp.getWshost());
        proxyJson.setPort(aamGlobalProp.getWsport());

        return proxyJson;
    }

    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void updateProxy(GSProxyJson proxyJson) {
        // All three proxy fields are replaced from the JSON exactly as given; there is no partial
        // update.
        AamGlobalProp aamGlobalProp = this.aamGlobalPropDao.getAamGlobalProp();
        aamGlobalProp.setWsaccessEnum(proxyJson.getAccessType());
        aamGlobalProp.setWshost(proxyJson.getHost());
        aamGlobalProp.setWsport(proxyJson.getPort());
        this.aamGlobalPropDao.saveAamGlobalProp(aamGlobalProp);
    }

    @Override
    public GSSiteApiJson getSiteApi() {
        AamSite aamSite = this.aamSiteDao.getPrivateLeaderSite();

        // The API user may not exist yet; in that case only the enabled flag is reported and the
        // username stays unset.
        SecUsers siteApiUser = this.secUserDao.getSiteApiSecUser(aamSite);

        GSSiteApiJson gsSiteApiJson = new GSSiteApiJson();
        gsSiteApiJson.setEnabled(aamSite.getEnable3rdapi());
        if (siteApiUser != null) {
            gsSiteApiJson.setUsername(siteApiUser.getLogin());
        }

        return gsSiteApiJson;
    }

    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void updateSiteApi(GSSiteApiJson gsSiteApiJson) {
        // A missing body, or one whose three fields are all null, does nothing, so there is no
        // site lookup and no save.
        if (gsSiteApiJson == null || (gsSiteApiJson.getEnabled() == null && gsSiteApiJson.getPassword() == null && gsSiteApiJson.getUsername() == null)) {
            return;
        }

        AamSite aamSite = this.aamSiteDao.getPrivateLeaderSite();

        // Status and credentials are handled separately, so one request may change either or both;
        // a non-null enabled flag is enough to run the status step.
        if (gsSiteApiJson.getEnabled() != null) {
            processSiteApiStatus(aamSite, gsSiteApiJson);
        }

        if (gsSiteApiJson.getPassword() != null || gsSiteApiJson.getUsername() != null) {
            // A rename without a password is rejected with 422 because the digest hash is computed
            // from the login together with the password; a password alone is accepted.
            if (gsSiteApiJson.getUsername() != null && gsSiteApiJson.getPassword() == null) {
                throw new AxisErrorException(new AxisErrorResponse("In order to change user name properly, password must be set as well.", 422));
            }
            processSiteApiCredentials(aamSite, gsSiteApiJson);
        }
    }

    private void processSiteApiStatus(AamSite aamSite, GSSiteApiJson gsSiteApiJson) {
        // Saves only when the flag really changes, and a stored null counts as a change. For
        // example, stored true with requested true writes nothing, while stored null with
        // requested false writes false.
        if (aamSite.getEnable3rdapi() == null || gsSiteApiJson.getEnabled().booleanValue() != aamSite.getEnable3rdapi().booleanValue()) {
            aamSite.setEnable3rdapi(gsSiteApiJson.getEnabled());
            this.aamSiteDao.saveAamSite(aamSite);
        }
    }

    private void processSiteApiCredentials(AamSite aamSite, GSSiteApiJson gsSiteApiJson) {
        // With no existing API user, a new site-owned user is prepared and flagged, so at the end
        // it is created with its role instead of being saved directly.
        SecUsers secUser = this.secUserDao.getSiteApiSecUser(aamSite);
        boolean needsRole = false;
        String encryptedPwd = null;
        if (secUser == null) {
            secUser = prepareSiteApiSecUser(aamSite);
            needsRole = true;
        }

        if (gsSiteApiJson.getPassword() != null) {
            // The digest uses the requested username when it is non-empty, otherwise the current
            // login. For example, with username null and current login "api", the hash is built
            // from "api".
            String login = gsSiteApiJson.getUsername();
            if (login == null || login.isEmpty()) {
                login = secUser.getLogin();
            }

            // Both a bcrypt hash of the password alone and a digest of login, fixed realm and
            // password are stored on the user.
            encryptedPwd = EncryptUtils.getDigestHash(login, "NnLibRealm", gsSiteApiJson.getPassword());
            secUser.setBcrypthash(BCRYPT_PASSWORD_ENCODER.encode(gsSiteApiJson.getPassword()));
            secUser.setDigesthash(EncryptUtils.getDigestHash(login, "NnLibRealm", gsSiteApiJson.getPassword()));

        }

        // A non-null username, even an empty one, replaces both the login and the display name.
        if (gsSiteApiJson.getUsername() != null) {
            secUser.setLogin(gsSiteApiJson.getUsername());
            secUser.setName(gsSiteApiJson.getUsername());
        }

        if (encryptedPwd != null) {
            secUser.setDigesthash(encryptedPwd);
        }

        // A newly prepared user is copied field by field into the web security layer's user type
        // and passed to updateUser with the "Public API" entry. An existing user is saved through
        // the local DAO instead.
        if (needsRole) {
            cz.nn.common.spring.web.security.model.sub.SecUsers webSecUser = new cz.nn.common.spring.web.security.model.sub.SecUsers();
            webSecUser.setOwnerType(secUser.getOwnerType());
            webSecUser.setDigesthash(secUser.getDigesthash());
            webSecUser.setLogin(secUser.getLogin());
            webSecUser.setName(secUser.getName());
            webSecUser.setId(secUser.getId());
            webSecUser.setBcrypthash(secUser.getBcrypthash());
            webSecUser.setDefaultroleid(secUser.getDefaultroleid());
            webSecUser.setEmail(secUser.getEmail());
            webSecUser.setExternalid(secUser.getExternalid());
            webSecUser.setLanguage(secUser.getLanguage());
            webSecUser.setOwnerId(secUser.getOwnerId());
            webSecUser.setVerified(secUser.isVerified());
            this.userManageDao.updateUser(webSecUser, Set.of("Public API"));
        } else {
            this.secUserDao.saveSecUser(secUser);
        }
    }

    private SecUsers prepareSiteApiSecUser(AamSite aamSite) {
        // Only ownership is set here (owner type SITE, owner id equal to the site id); the caller
        // fills in the login and hashes.
        SecUsers siteApiSecUser = new SecUsers();
        siteApiSecUser.setOwnerTypeEnum(SecEUserOwnerType.SITE);
        siteApiSecUser.setOwnerId(aamSite.getId());
        return siteApiSecUser;
    }

    /**
     * Helper class for converting list content
     */
    private final class LibToJson implements Function<AamLibrary, GSLibraryJson> {
        @Override
        public GSLibraryJson apply(AamLibrary l) {
            // Only the category and root path are carried over to the JSON.
            GSLibraryJson gsLibraryJson = new GSLibraryJson();
            gsLibraryJson.setCategory(l.getCategoryEnum());
            gsLibraryJson.setRootPath(l.getRootpath());
            return gsLibraryJson;
        }
    }
}
