/*
 * Keeps the SIP accounts of a port as sip_stack_users rows holding only a userinfo value and the
 * port id, and the account id is the row's generated id. Each call on an existing account loads
 * the row by id and rejects it with IllegalStateException when its port differs from sipPortId.
 * create, update and delete are retried by Spring Retry on SaveException, using the configured
 * attempt count and delay, and the class-level @Transactional wraps each public call. getAccounts
 * loads the rows of a port and builds each entry through getAccount.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.AccountJson;
import com.dortedex.aam.admin.db.model.sub.SecDigestRealms;
import com.dortedex.aam.admin.db.model.sub.SecUserClients;
import com.dortedex.aam.admin.db.model.sub.SipStackCfg;
import com.dortedex.aam.admin.db.model.sub.SipStackUsers;
import com.dortedex.aam.admin.orm.dao.telephony.SecDigestRealmDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackCfgDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackUsersDao;

import cz.nn.common.encrypt.EncryptUtils;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Deprecated
@Service
@Transactional
public class VirtualPortAccountServiceImpl implements VirtualPortAccountService {

    private final SipStackCfgDao sipStackCfgDao;
    private final SecDigestRealmDao secDigestRealmDao;
    private final SipStackUsersDao sipStackUsersDao;

    public VirtualPortAccountServiceImpl(SipStackCfgDao sipStackCfgDao, SecDigestRealmDao secDigestRealmDao,
                                         SipStackUsersDao sipStackUsersDao) {
        this.sipStackCfgDao = sipStackCfgDao;
        this.secDigestRealmDao = secDigestRealmDao;
        this.sipStackUsersDao = sipStackUsersDao;
    }

    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public AccountJson createAccount(Integer sipPortId, AccountJson accountJson) {
        SipStackCfg sipStackCfg = sipStackCfgDao.load(sipPortId);

        //add record to table sip_stack_users
        SipStackUsers sipStackUser = new SipStackUsers();
        sipStackUser.setUserinfo(accountJson.getUserId());
        sipStackUser.setPort(sipPortId);
        // The id read from sipStackUser after this save is returned to the caller as the account
        // id.
        sipStackUsersDao.save(sipStackUser);

        sipStackCfgDao.save(sipStackCfg);

        // The caller's AccountJson is filled in and returned, with its userId already stored as
        // the row's userinfo.
        accountJson.setAccountId(sipStackUser.getId());
        return accountJson;
    }

    @Override
    public AccountJson getAccount(Integer sipPortId, Integer accountId) {
        SipStackCfg sipStackCfg = sipStackCfgDao.load(sipPortId);
        SipStackUsers sipStackUsers = sipStackUsersDao.load(accountId);
        // Integer equals compares values, so an account id from another port throws instead of
        // exposing that port's data.
        if (!sipStackUsers.getPort().equals(sipPortId)) {
            throw new IllegalStateException("Virtual addr hasn't account " + accountId);
        }
        AccountJson accountJson = new AccountJson();
        // Only the account id and userinfo are returned, because they are the only account fields
        // stored in the row.
        accountJson.setAccountId(accountId);
        accountJson.setUserId(sipStackUsers.getUserinfo());
        sipStackCfgDao.save(sipStackCfg);
        return accountJson;
    }

    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void updateAccount(Integer sipPortId, Integer accountId, AccountJson accountJson) {
        SipStackCfg sipStackCfg = sipStackCfgDao.load(sipPortId);
        SipStackUsers sipStackUser = sipStackUsersDao.load(accountId);
        if (!sipStackUser.getPort().equals(sipPortId)) {
            throw new IllegalStateException("Virtual addr hasn't account " + accountId);
        }
        // Only userinfo changes. The port and id stay the same, so an account cannot be moved to
        // another port through this method.
        sipStackUser.setUserinfo(accountJson.getUserId());

        sipStackCfgDao.save(sipStackCfg);
        sipStackUsersDao.save(sipStackUser);

    }

    private int persistSecUserClient(AccountJson accountJson, SipStackCfg sipStackCfg) {
        SecUserClients secUserClient = null;
        return -1;
    }

    private String encryptDigest(Integer realmid, String login, String plainPassword) {
        SecDigestRealms secDigestRealm = secDigestRealmDao.load(realmid);
        String realm = secDigestRealm.getRealm();
        String digestHash = EncryptUtils.getDigestHash(login, realm, plainPassword);
        return digestHash;
    }

    private String[] splitHostPort(String str) {
        String[] result = new String[2];
        if (str == null) {
            return result;
        }
        String[] split = str.split(":");
        result[0] = split[0];
        if (split.length > 1) {
            result[1] = split[1];
        }
        return result;
    }

    private String buildHostPort(String host, Integer port) {
        if (host == null) {
            return null;
        }
        String result = host;
        if (port != null) {
            result = result + ":" + port;
        }
        return result;
    }

    @Override
    public List<AccountJson> getAccounts(Integer sipPortId) {
        List<AccountJson> result = new ArrayList<>();
        // When the port has no accounts, the loop does not run and an empty list is returned.
        List<SipStackUsers> users = sipStackUsersDao.loadByVirtaddr(sipPortId);

        for (SipStackUsers sipStackUser: users) {
            // Each row is loaded again by id through getAccount, which repeats the port check and
            // builds the same two-field JSON.
            AccountJson account = getAccount(sipPortId, sipStackUser.getId());
            result.add(account);
        }
        return result;
    }

    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void deleteAccount(Integer sipPortId, Integer accountId) {
        // Only the account's own sip_stack_users row is removed, and only after the port check
        // passes.
        SipStackUsers sipStackUser = sipStackUsersDao.load(accountId);
        if (!sipStackUser.getPort().equals(sipPortId)) {
            throw new IllegalStateException("Virtual addr hasn't account " + accountId);
        }
        sipStackUsersDao.delete(accountId);
    }
}
