/*
 * Manages SIP terminals on a virtual port, where each terminal is a sip_stack_users row plus, when
 * present, a cct user, a cct station and a sec user holding a digest hash. createTerminal writes
 * these rows in a fixed order so that the terminal's generated id can be stored on the station and
 * the sec user. Every read, update and delete first loads the terminal by id and rejects it if its
 * port differs from the given virtual address. deleteTerminal gathers the zone sources that the
 * terminal's SIP mic devices trigger, removes the terminal's rows, then deletes only those sources
 * that ZoneUtil allows. The class-level @Transactional makes each public call run in one
 * transaction.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.TerminalJson;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevControl;
import com.dortedex.aam.admin.db.model.sub.CctStations;
import com.dortedex.aam.admin.db.model.sub.CctUsers;
import com.dortedex.aam.admin.db.model.sub.SecDigestRealms;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.db.model.sub.SipStackCfg;
import com.dortedex.aam.admin.db.model.sub.SipStackUsers;
import com.dortedex.aam.admin.orm.dao.AamDevControlDao;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;
import com.dortedex.aam.admin.orm.dao.SecUsersDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctStationDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctUserDao;
import com.dortedex.aam.admin.orm.dao.telephony.SecDigestRealmDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackCfgDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackUsersDao;
import com.dortedex.aam.admin.service.ZoneUtil;

import cz.nn.common.encrypt.EncryptUtils;
import cz.nn.netspeaker.common.gen.enums.CcESc;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Deprecated
@Service
@Transactional
public class TerminalServiceImpl implements TerminalService {

    /**
     * Group name passed to createCctUserInGroup, so every cct user created for a terminal is
     * placed in this same group.
     */
    private static final String SIP_GROUP_NAME = "sipPort";
    private final SipStackUsersDao sipStackUsersDao;
    private final CctUserService cctUserService;
    private final CctStationDao cctStationDao;
    private final SipStackCfgDao sipStackCfgDao;
    private final SecDigestRealmDao secDigestRealmDao;
    private final SecUsersDao secUsersDao;
    private final CctUserDao cctUserDao;
    private final AamDevDao aamDevDao;
    private final AamDevControlDao aamDevControlDao;
    private final DbItfSchedulersDao dbItfSchedulersDao;
    private final AamPropSourceDao aamPropSourceDao;

    public TerminalServiceImpl(
            AamDevControlDao aamDevControlDao, SipStackUsersDao sipStackUsersDao, CctUserService cctUserService,
            CctStationDao cctStationDao, SipStackCfgDao sipStackCfgDao, SecDigestRealmDao secDigestRealmDao,
            SecUsersDao secUsersDao, CctUserDao cctUserDao, AamDevDao aamDevDao,
            DbItfSchedulersDao dbItfSchedulersDao, AamPropSourceDao aamPropSourceDao) {
        this.aamDevControlDao = aamDevControlDao;
        this.sipStackUsersDao = sipStackUsersDao;
        this.cctUserService = cctUserService;
        this.cctStationDao = cctStationDao;
        this.sipStackCfgDao = sipStackCfgDao;
        this.secDigestRealmDao = secDigestRealmDao;
        this.secUsersDao = secUsersDao;
        this.cctUserDao = cctUserDao;
        this.aamDevDao = aamDevDao;
        this.dbItfSchedulersDao = dbItfSchedulersDao;
        this.aamPropSourceDao = aamPropSourceDao;
    }

    /**
     * The caller's TerminalJson is filled in and returned rather than copied. Its userId goes to
     * the SIP userinfo and into the cct user, and its name goes to the cct user and the station.
     * The password is used only to compute the digest hash.
     */
    @Deprecated
    @Override
    public TerminalJson createTerminal(Integer virtAddr, TerminalJson terminalJson) {
        //add record to table sip_stack_users
        SipStackUsers sipStackUser = new SipStackUsers();
        sipStackUser.setUserinfo(terminalJson.getUserId());
        sipStackUser.setPort(virtAddr);
        // Must run before the station and sec user are built, because both read
        // sipStackUser.getId() after this save as the owning terminal id.
        sipStackUsersDao.save(sipStackUser);

        // add cct_user record
        Integer userId = cctUserService
                .createCctUserInGroup(virtAddr, terminalJson.getName(), terminalJson.getUserId(), SIP_GROUP_NAME);

        // add newly created station
        CctStations cctStation = new CctStations();
        cctStation.setName(terminalJson.getName());
        cctStation.setStationclass(CcESc.SIP.getCode());
        cctStation.setUserid(userId);
        cctStation.setOwnerPortid(virtAddr);
        cctStation.setOwnerTerminalid(sipStackUser.getId());
        cctStationDao.saveCctStation(cctStation);

        // The sec user is owned by the terminal id rather than the cct user, so it is found
        // through the SIP row.
        createSecUser(virtAddr, sipStackUser.getId(), terminalJson.getLogin(), terminalJson.getPassword());

        terminalJson.setTerminalId(sipStackUser.getId());
        return terminalJson;
    }

    /**
     * The realm comes from the port's stack config through its realm id. With no realm id this
     * returns null, and the digest hash is then computed with a null realm.
     */
    private String findRealm(int virtaddr) {
        SipStackCfg sipStackCfg = sipStackCfgDao.load(virtaddr);
        Integer realmid = sipStackCfg.getRealmid();
        if (realmid != null) {
            SecDigestRealms secDigestRealms = secDigestRealmDao.load(realmid);
            return secDigestRealms.getRealm();
        }
        return null;
    }

    /**
     * Stores a credential owned by the terminal with owner type SIP_STACK_USER. Only the digest of
     * login, realm and password is saved. Returns the generated id, which updateTerminal uses to
     * reload the record.
     */
    private Integer createSecUser(Integer virtaddr, Integer terminalId, String login, String password) {
        String realm = findRealm(virtaddr);
        String digestHash = EncryptUtils.getDigestHash(login, realm, password);

        SecUsers secUser = new SecUsers();
        secUser.setOwnerId(terminalId);
        secUser.setOwnerTypeEnum(SecEUserOwnerType.SIP_STACK_USER);
        secUser.setLogin(login);
        secUser.setDigesthash(digestHash);
        secUsersDao.saveSecUser(secUser);

        return secUser.getId();
    }

    @Deprecated
    @Override
    public List<TerminalJson> getTerminals(Integer virtaddr) {
        // Each loaded row carries its registrar, sec user and station relations, which
        // terminalToJson reads without further queries in this method.
        List<SipStackUsers> sipStackUsers = sipStackUsersDao.loadWithStations(virtaddr);
        List<TerminalJson> jsons = sipStackUsers
                .stream()
                .map(ssu -> terminalToJson(ssu))
                .collect(Collectors.toList());
        return jsons;
    }

    /**
     * Registrar, sec user and station are each optional, so host, login and name stay null when
     * the relation is missing. The password is never filled, so reads never return it.
     */
    private TerminalJson terminalToJson(SipStackUsers sipTerminal) {
        TerminalJson terminalJson = new TerminalJson();
        if (sipTerminal.getSipStackRegistrar() != null) {
            terminalJson.setHost(sipTerminal.getSipStackRegistrar().getUriHostname());
        }
        terminalJson.setTerminalId(sipTerminal.getId());
        terminalJson.setUserId(sipTerminal.getUserinfo());

        if (sipTerminal.getSecUser() != null) {
            terminalJson.setLogin(sipTerminal.getSecUser().getLogin());
        }

        if (sipTerminal.getCctStation() != null) {
            terminalJson.setName(sipTerminal.getCctStation().getName());
        }
        return terminalJson;
    }

    @Deprecated
    @Override
    public TerminalJson getTerminal(Integer virtAddr, Integer terminalId) {
        SipStackUsers sipStackUsers = sipStackUsersDao.loadWithStationsById(terminalId);
        // Integer equals compares values, so a terminal that exists on another port fails with
        // IllegalStateException instead of being returned.
        if (!sipStackUsers.getPort().equals(virtAddr)) {
            throw new IllegalStateException("Virtual addr hasn't terminal " + terminalId);
        }
        return terminalToJson(sipStackUsers);
    }

    /**
     * A SaveException anywhere in the call makes Spring Retry run the whole method again, up to
     * the configured number of attempts and delay, and each attempt starts with a fresh candidate
     * list.
     */
    @Deprecated
    @Override
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void deleteTerminal(Integer virtAddr, Integer terminalId) {

        // The candidates are collected before any deletion, while the terminal's devices and their
        // controls can still be found by terminal id.
        List<Integer> propSourToDelete = new ArrayList<>();

        SipStackUsers sipStackUsers = sipStackUsersDao.loadWithStationsById(terminalId);
        if (!sipStackUsers.getPort().equals(virtAddr)) {
            throw new IllegalStateException("Virtual addr hasn't terminal " + terminalId);
        }

        // delete cct user and station
        CctStations cctStation = sipStackUsers.getCctStation();
        if (cctStation != null) {
            int cctUserId = cctStation.getUserid();
            // collect zone sources triggered by the terminal's SIP mic devices
            List<AamDev> devices = aamDevDao.findSipMicDevicesByTerminalId(terminalId);
            for (AamDev aamDev : devices) {
                List<AamDevControl> aamDevControls = aamDevControlDao.loadByDevid(aamDev.getId());
                for (AamDevControl aamDevControl : aamDevControls) {
                    // Only ZONE_SOURCE_TRIGGER controls with an object id count. That object id is
                    // then used as a prop source id for deletion.
                    if (aamDevControl.getType() == NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode() &&
                            aamDevControl.getObjectid() != null) {
                        propSourToDelete.add(aamDevControl.getObjectid());
                    }
                }
            }
            cctUserDao.delete(cctUserId); //delete cct_user
            cctStationDao.delete(cctStation.getId()); //delete cct_stations
        }

        // delete sip_stack_users
        sipStackUsersDao.delete(terminalId);

        // delete prop_source if possible
        for (Integer propSourceCandidate : propSourToDelete) {
            // The check runs after the terminal's rows are gone. A candidate is deleted only when
            // zoneSourceCanBeDeleted accepts it against the remaining device controls and
            // schedulers. Otherwise it is kept.
            if (ZoneUtil.zoneSourceCanBeDeleted(propSourceCandidate, aamDevControlDao, dbItfSchedulersDao)) {
                aamPropSourceDao.delete(propSourceCandidate);
            }
        }
    }

    /**
     * If the terminal has no sec user, one is created from the JSON's login and password.
     * Otherwise the login is overwritten, and the hash is recomputed only when a password is
     * given. For example, login "a" to "b" with a null password throws, while the same login with
     * a null password keeps the old hash.
     */
    @Deprecated
    @Override
    public void updateTerminal(Integer virtAddr, Integer terminalId, TerminalJson terminalJson) {
        SipStackUsers sipStackUsers = sipStackUsersDao.loadWithStationsById(terminalId);
        if (!sipStackUsers.getPort().equals(virtAddr)) {
            throw new IllegalStateException("Virtual addr hasn't terminal " + terminalId);
        }

        SecUsers secUser = sipStackUsers.getSecUser();
        if (secUser == null) {
            Integer secUserId = createSecUser(virtAddr, terminalId, terminalJson.getLogin(), terminalJson.getPassword());
            // The new record is reloaded by id and attached to the SIP row, so the entity saved at
            // the end refers to it.
            secUser = secUsersDao.getSecUser(secUserId);
            sipStackUsers.setSecUser(secUser);
        } else {
            // The digest hash includes the login, so a new login cannot reuse the old hash and
            // needs the plain password to build a new one.
            if (terminalJson.getPassword() == null && !Objects.equals(secUser.getLogin(), terminalJson.getLogin())) {
                throw new IllegalArgumentException("Password is required when login changes for terminal " + terminalId);
            }
            secUser.setLogin(terminalJson.getLogin());
            if (terminalJson.getPassword()!=null) { //change only if password has been set
                String realm = findRealm(virtAddr);
                String digestHash = EncryptUtils.getDigestHash(terminalJson.getLogin(), realm, terminalJson.getPassword());
                secUser.setDigesthash(digestHash);
            }

            secUsersDao.saveSecUser(secUser);

        }

        CctStations cctStation = sipStackUsers.getCctStation();
        if (cctStation != null) {
            Integer cctUserId = cctStation.getUserid();
            CctUsers cctUser = cctUserDao.loadById(cctUserId);
            cctUser.setName(terminalJson.getName());
            // The JSON userId is kept the same in three places: the cct user's internal number,
            // the station's contact pinfo and the SIP userinfo set below.
            cctUser.setInternalnumber(terminalJson.getUserId());
            cctUserDao.saveCctUser(cctUser);

            cctStation.setContactPinfo(terminalJson.getUserId());
            cctStation.setName(terminalJson.getName());
            cctStationDao.saveCctStation(cctStation);
        }

        sipStackUsers.setUserinfo(terminalJson.getUserId());
        // The SIP row is saved last, after its sec user and station have been updated or created.
        sipStackUsersDao.save(sipStackUsers);
    }

}
