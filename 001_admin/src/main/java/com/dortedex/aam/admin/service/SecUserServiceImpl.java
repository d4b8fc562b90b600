/*
 * Manages web login accounts: separate users of owner type MAIN, the speaker account's password,
 * the logged user's language and the first-run admin password. Entities come from SecUsersDao and
 * leave as SecUserJson through SEC_USER_TO_JSON. Each password write stores a BCrypt hash and a
 * digest hash over login, realm and password, so the login must be final before hashing. Writes
 * retry on SaveException with limits taken from configuration.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.SecUserGlobalJson;
import com.dortedex.aam.admin.api.json.SecUserJson;
import com.dortedex.aam.admin.api.json.UserCustomization;
import com.dortedex.aam.admin.apiweb.v1.controller.webuser.PurePasswordJson;
import com.dortedex.aam.admin.config.SecurityServiceConfigImpl;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.orm.dao.SecUsersDao;

import cz.nn.common.encrypt.EncryptUtils;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.common.spring.web.security.SecurityUtil;
import cz.nn.common.spring.web.security.dao.UserManageDao;
import cz.nn.common.spring.web.security.json.PasswordChangeJson;
import cz.nn.common.spring.web.security.service.WebUserService;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;
import cz.nn.nnmapper.exception.SaveException;

import java.util.function.Function;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class SecUserServiceImpl implements SecUserService {

    /**
     * BCrypt salts each encode randomly, so encoding the same password twice yields two different
     * stored hashes.
     */
    private static final BCryptPasswordEncoder BCRYPT_PASSWORD_ENCODER = new BCryptPasswordEncoder();

    /**
     * Part of every digest hash written here; hashes stored before any change to this value were
     * computed with the old one.
     */
    private static final String DIGEST_REALM = "NnLibRealm";

    /**
     * Owner id given to each user created by createSeparateSecUser.
     */
    private static final int COMMON_OWNER_ID = 0;

    private final SecUsersDao secUsersDao;
    private final UserManageDao userManageDao;
    private final WebUserService webUserService;

    /**
     * The qualifier selects the WebUserService bean named webUserServiceImpl.
     */
    public SecUserServiceImpl(SecUsersDao secUsersDao,
                              UserManageDao userManageDao,
                              @Qualifier("webUserServiceImpl") WebUserService webUserService) {
        this.secUsersDao = secUsersDao;
        this.userManageDao = userManageDao;
        this.webUserService = webUserService;
    }

    /**
     * Page.map converts each entity and keeps the page's number, size and total.
     */
    @Override
    @Transactional(readOnly = true)
    public Page<SecUserJson> getSecUsers(Pageable pageable, String query) {
        return secUsersDao.getSecUsers(pageable, query).map(SEC_USER_TO_JSON);
    }

    @Override
    @Transactional(readOnly = true)
    public SecUserJson getSecUser(Integer userId) {
        // Goes through loadSeparateSecUser, so the id of a non-MAIN user gets 404.
        return SEC_USER_TO_JSON.apply(loadSeparateSecUser(userId));
    }

    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public SecUserJson createSeparateSecUser(SecUserJson secUserJson) {
        Validate.notEmpty(secUserJson.getLogin(), "login");
        Validate.notEmpty(secUserJson.getPassword(), "password");

        SecUsers secUser = new SecUsers();
        // MAIN and owner id 0 are what loadSeparateSecUser later requires; the account starts out
        // verified.
        secUser.setOwnerTypeEnum(SecEUserOwnerType.MAIN);
        secUser.setOwnerId(COMMON_OWNER_ID);
        secUser.setVerified(true);
        secUser.setLogin(secUserJson.getLogin());
        // A null name falls back to the login: login "op1" with name null is stored with name
        // "op1".
        secUser.setName(secUserJson.getName() != null ? secUserJson.getName() : secUserJson.getLogin());
        // Must follow setLogin, because the digest hash is computed from the login already on the
        // entity.
        setPassword(secUser, secUserJson.getPassword());
        secUsersDao.saveSecUser(secUser);

        return SEC_USER_TO_JSON.apply(secUser);
    }

    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void updateSecUser(Integer userId, SecUserJson secUserJson) {
        // Partial update: each field left null in the JSON keeps its stored value.
        SecUsers secUser = loadSeparateSecUser(userId);

        if (secUserJson.getLogin() != null) {
            // With stored login "a", a request for login "b" without a password gets 422; login
            // "a" without a password passes, since the digest hash stays valid.
            if (!secUserJson.getLogin().equals(secUser.getLogin()) && secUserJson.getPassword() == null) {
                // the digest hash contains the login
                throw new AxisErrorException(new AxisErrorResponse("In order to change user name properly, password must be set as well.", 422));
            }
            secUser.setLogin(secUserJson.getLogin());
        }
        if (secUserJson.getName() != null) {
            secUser.setName(secUserJson.getName());
        }
        // Runs after setLogin, so a renamed user's digest hash uses the new login.
        if (secUserJson.getPassword() != null) {
            setPassword(secUser, secUserJson.getPassword());
        }
        secUsersDao.saveSecUser(secUser);
    }

    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void deleteSecUser(Integer userId) {
        // Called only for its check: a non-MAIN user gets 404 before anything is deleted.
        loadSeparateSecUser(userId);
        secUsersDao.deleteSecUser(userId);
    }

    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void updateGlobalSecUser(SecUserGlobalJson secUserGlobalJson) {
        // A request without a dirty password returns without loading or saving anything.
        if (!secUserGlobalJson.isDirtyField(SecUserGlobalJson.Fields.password)) {
            return;
        }
        Validate.notEmpty(secUserGlobalJson.getPassword(), "password");

        // The speaker account has its own DAO read and update; only its two hashes change.
        SecUsers speaker = secUsersDao.getSpeakerSecUser();
        setPassword(speaker, secUserGlobalJson.getPassword());
        secUsersDao.updateSpeakerSecUser(speaker);
    }

    @Override
    @Transactional(readOnly = true)
    public UserCustomization getSecUserCustomization() {
        SecUsers secUser = loadCurrentSecUser();
        UserCustomization userCustomization = new UserCustomization();
        userCustomization.setLanguage(secUser.getLanguage());
        return userCustomization;
    }

    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void updateSecUser(UserCustomization userCustomization) {
        // Nothing is saved unless language is marked dirty, so leaving it out keeps the stored
        // value.
        if (!userCustomization.isDirtyField(UserCustomization.Fields.language)) {
            return;
        }
        SecUsers secUser = loadCurrentSecUser();
        secUser.setLanguage(userCustomization.getLanguage());
        secUsersDao.saveSecUser(secUser);
    }

    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void passwordChange(int userId, PasswordChangeJson passwordChangeJson) {
        // The current authentication's name is passed as the acting user, along with the target
        // id.
        webUserService.passwordChange(userId, passwordChangeJson, SecurityContextHolder.getContext().getAuthentication().getName());
    }

    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void setAdminPassword(PurePasswordJson purePasswordJson) {
        // Uses the security library's user model and UserManageDao, finding the admin by the
        // configured name.
        cz.nn.common.spring.web.security.model.sub.SecUsers admin = userManageDao.getUser(SecurityServiceConfigImpl.ADMIN_USER_NAME);
        // A non-null bcrypt hash marks the password as set, so a second call gets 409.
        if (admin.getBcrypthash() != null) {
            // the endpoint is open to anyone (first run), so it may only set a password that does not exist yet
            throw new AxisErrorException(new AxisErrorResponse("Admin user has already set the password", HttpStatus.CONFLICT));
        }
        Validate.notEmpty(purePasswordJson.getPassword(), "password");
        admin.setBcrypthash(BCRYPT_PASSWORD_ENCODER.encode(purePasswordJson.getPassword()));
        admin.setDigesthash(EncryptUtils.getDigestHash(admin.getLogin(), DIGEST_REALM, purePasswordJson.getPassword()));
        // Set together with both hashes, then saved in one updateUser call.
        admin.setInitialized(true);
        userManageDao.updateUser(admin);
    }

    private SecUsers loadSeparateSecUser(Integer userId) {
        SecUsers secUser = secUsersDao.getSecUser(userId);
        // Any owner type other than MAIN is answered with 404, so getSecUser, updateSecUser by id
        // and deleteSecUser reach only separate users.
        if (secUser.getSecEUserOwnerType() != SecEUserOwnerType.MAIN) {
            throw new AxisErrorException(new AxisErrorResponse("Not found separate user with id " + userId, HttpStatus.NOT_FOUND));
        }
        return secUser;
    }

    private SecUsers loadCurrentSecUser() {
        // by id: the public API caller (site API user) is not a MAIN user, so it is not found by login
        return secUsersDao.getSecUser(SecurityUtil.getCurrentUserId());
    }

    /**
     * Both hashes come from one plain password; the login must be set before this call.
     */
    private static void setPassword(SecUsers secUser, String password) {
        secUser.setBcrypthash(BCRYPT_PASSWORD_ENCODER.encode(password));
        secUser.setDigesthash(EncryptUtils.getDigestHash(secUser.getLogin(), DIGEST_REALM, password));
    }

    /**
     * Copies only id, name and login, so no hash reaches a response built with it.
     */
    private static final Function<SecUsers, SecUserJson> SEC_USER_TO_JSON = new Function<SecUsers, SecUserJson>() {
        @Override
        public SecUserJson apply(SecUsers secUser) {
            SecUserJson secUserJson = new SecUserJson();
            secUserJson.setId(secUser.getId());
            secUserJson.setName(secUser.getName());
            secUserJson.setLogin(secUser.getLogin());
            return secUserJson;
        }
    };
}
