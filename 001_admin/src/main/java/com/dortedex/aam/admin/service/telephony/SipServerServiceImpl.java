/*
 * Administers SIP server ports for the admin API. Each server is a virtual address row tied to
 * several other rows: a call-control port, a proxy-type SIP stack config with its own digest
 * realm, a media RTP port, and default codecs and crypto suites. Trunks hang off a server: they
 * are ACCOUNT users with proxy and registrar remote servers and optional credentials. Clients also
 * hang off a server: they are AOR users with call-control users, stations and digest users.
 * Writing methods run in their own read-write transaction and retry on SaveException, while
 * lookups stay read-only. Deletes remove children before parents, so server deletion clears its
 * client and trunk users before its config, port and address.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpCodecJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpCodecsJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpPortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipserver.SipServerClientJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipserver.SipServerJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipserver.SipServerTrunkJson;
import com.dortedex.aam.admin.db.model.base.SecUserClientsBase;
import com.dortedex.aam.admin.db.model.base.SipStackRemoteServersBase;
import com.dortedex.aam.admin.db.model.base.SipStackUsersBase;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevControl;
import com.dortedex.aam.admin.db.model.sub.CctPortTypes;
import com.dortedex.aam.admin.db.model.sub.CctPorts;
import com.dortedex.aam.admin.db.model.sub.CctProperties;
import com.dortedex.aam.admin.db.model.sub.CctStations;
import com.dortedex.aam.admin.db.model.sub.CctUsers;
import com.dortedex.aam.admin.db.model.sub.MediaRtpCodec;
import com.dortedex.aam.admin.db.model.sub.MediaRtpCrypto;
import com.dortedex.aam.admin.db.model.sub.MediaRtpPort;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceBind;
import com.dortedex.aam.admin.db.model.sub.PsPortInfo;
import com.dortedex.aam.admin.db.model.sub.PsVirtAddr;
import com.dortedex.aam.admin.db.model.sub.SecDigestRealms;
import com.dortedex.aam.admin.db.model.sub.SecUserClients;
import com.dortedex.aam.admin.db.model.sub.SecUsers;
import com.dortedex.aam.admin.db.model.sub.SipStackCfg;
import com.dortedex.aam.admin.db.model.sub.SipStackRegistrar;
import com.dortedex.aam.admin.db.model.sub.SipStackRemoteServers;
import com.dortedex.aam.admin.db.model.sub.SipStackUsers;
import com.dortedex.aam.admin.orm.dao.AamDevControlDao;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;
import com.dortedex.aam.admin.orm.dao.MediaRtpCryptoDAO;
import com.dortedex.aam.admin.orm.dao.NetIfaceAddrTypeDao;
import com.dortedex.aam.admin.orm.dao.NetIfaceBindDao;
import com.dortedex.aam.admin.orm.dao.SecUsersDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctPortDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctPortTypeDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctPropertiesDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctStationDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctUserDao;
import com.dortedex.aam.admin.orm.dao.telephony.MediaRtpCodecDao;
import com.dortedex.aam.admin.orm.dao.telephony.MediaRtpPortDao;
import com.dortedex.aam.admin.orm.dao.telephony.PsPortInfoDao;
import com.dortedex.aam.admin.orm.dao.telephony.PsVirtAddrDao2;
import com.dortedex.aam.admin.orm.dao.telephony.SecDigestRealmDao;
import com.dortedex.aam.admin.orm.dao.telephony.SecUserClientsDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackCfgDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackNetifAccountStateDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackRemoteServersDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackUsersDao;
import com.dortedex.aam.admin.service.ZoneUtil;

import cz.nn.common.basic.enums.EnumAdapter;
import cz.nn.common.encrypt.EncryptUtils;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.common.spring.web.validation.Verify;
import cz.nn.netspeaker.common.gen.enums.CcESc;
import cz.nn.netspeaker.common.gen.enums.MediaBRtpPortFlags;
import cz.nn.netspeaker.common.gen.enums.NetEInterfaceBindType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;
import cz.nn.netspeaker.common.gen.enums.PsPortProtocolStackId;
import cz.nn.netspeaker.common.gen.enums.PsPortStateAttr;
import cz.nn.netspeaker.common.gen.enums.SdpECryptoSuite;
import cz.nn.netspeaker.common.gen.enums.SdpERtpCodec;
import cz.nn.netspeaker.common.gen.enums.SecEUserOwnerType;
import cz.nn.netspeaker.common.gen.enums.SipStackECfgType;
import cz.nn.netspeaker.common.gen.enums.SipStackEUserType;
import cz.nn.nnmapper.exception.SaveException;

import io.netty.util.internal.MacAddressUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class SipServerServiceImpl implements SipServerService {
    private static final Logger log = LoggerFactory.getLogger(SipServerServiceImpl.class);

    /**
     * Long-term glitch value written to each new media RTP port by createMediaRtpPort.
     */
    private static final int DEFAULT_LONG_TERM_GLITCH = 30000;
    /**
     * Name shared by the call-control port type of every SIP server and by the user group that
     * client call-control users are created in.
     */
    private static final String SIP_GROUP_NAME = "sipPort";
    /**
     * Router ensured, with the flag set to true, each time a SIP server is created. Its id is not
     * linked to the port here.
     */
    private static final String SIP_ROUTER_NAME = "sipRouter";
    /**
     * Router whose id becomes the outbound destination of each new SIP server's call-control port.
     */
    private static final String VOIP_ROUTER_NAME = "pagingRouter";

    /**
     * Codec names this service shows and edits. They must match SdpERtpCodec constant names,
     * because getCodecs and setCodecs resolve them with valueOf and by name.
     */
    public static final List<String> SUPPORTED_AAM_AUDIO_CODECS = List.of("PCMU", "PCMA", "G722", "L16_MONO");
    /**
     * Payload type each supported codec must use; these are the static RTP payload numbers, and
     * createSipServer writes the same pairs. setCodecs fills the value in for a new codec when
     * none is given and rejects any other value.
     */
    public static final Map<String, Integer> CODECS_TO_DEFAULT_PT = new HashMap<>();

    static {
        CODECS_TO_DEFAULT_PT.put("PCMU", 0);
        CODECS_TO_DEFAULT_PT.put("PCMA", 8);
        CODECS_TO_DEFAULT_PT.put("G722", 9);
        CODECS_TO_DEFAULT_PT.put("L16_MONO", 11);
    }

    /**
     * Collaborators injected through the constructor. Apart from them the service holds no
     * instance state, so each call works only on the rows it loads.
     */
    private final CctPortDao cctPortDao;
    private final PsVirtAddrDao2 psVirtAddrDao;
    private final CctPortTypeDao cctPortTypeDao;
    private final CctPropertiesDao cctPropertiesDao;
    private final CctRouterService cctRouterService;
    private final SecDigestRealmDao secDigestRealmDao;
    private final MediaRtpPortDao mediaRtpPortDao;
    private final MediaRtpCodecDao mediaRtpCodecDao;
    private final CctUserService cctUserService;
    private final CctUserDao cctUserDao;
    private final CctStationDao cctStationDao;
    private final SipStackCfgDao sipStackCfgDao;
    private final PsPortInfoDao psPortInfoDao;
    private final VirtualPortInterfaceService virtualPortInterfaceService;
    private final NetIfaceAddrTypeDao netIfaceAddrTypeDao;
    private final NetIfaceBindDao netInterfaceBindDao;
    private final SipStackUsersDao sipStackUsersDao;
    private final SipStackRemoteServersDao sipStackRemoteServersDao;
    private final SecUserClientsDao secUserClientsDao;
    private final SecUsersDao secUsersDao;
    private final SipStackNetifAccountStateDao sipStackNetifAccountStateDao;
    private final AamDevDao aamDevDao;
    private final AamDevControlDao aamDevControlDao;
    private final DbItfSchedulersDao dbItfSchedulersDao;
    private final AamPropSourceDao aamPropSourceDao;
    private final MediaRtpCryptoDAO mediaRtpCryptoDAO;


    public SipServerServiceImpl(PsVirtAddrDao2 psVirtAddrDao, CctPortDao cctPortDao, NetIfaceBindDao netInterfaceBindDao,
                                CctPortTypeDao cctPortTypeDao, CctPropertiesDao cctPropertiesDao,
                                CctRouterService cctRouterService, SecDigestRealmDao secDigestRealmDao,
                                MediaRtpPortDao mediaRtpPortDao, CctUserDao cctUserDao,
                                VirtualPortInterfaceService virtualPortInterfaceService, MediaRtpCodecDao mediaRtpCodecDao,
                                CctUserService cctUserService, NetIfaceAddrTypeDao netIfaceAddrTypeDao,
                                CctStationDao cctStationDao, SipStackCfgDao sipStackCfgDao,
                                SipStackUsersDao sipStackUsersDao, PsPortInfoDao psPortInfoDao,
                                SipStackRemoteServersDao sipStackRemoteServersDao, SecUserClientsDao secUserClientsDao,
                                SecUsersDao secUsersDao, SipStackNetifAccountStateDao sipStackNetifAccountStateDao,
                                AamDevDao aamDevDao, AamDevControlDao aamDevControlDao, DbItfSchedulersDao dbItfSchedulersDao,
                                AamPropSourceDao aamPropSourceDao,
                                MediaRtpCryptoDAO mediaRtpCryptoDAO) {
        this.psVirtAddrDao = psVirtAddrDao;
        this.cctPortDao = cctPortDao;
        this.netInterfaceBindDao = netInterfaceBindDao;
        this.cctPortTypeDao = cctPortTypeDao;
        this.cctPropertiesDao = cctPropertiesDao;
        this.cctRouterService = cctRouterService;
        this.secDigestRealmDao = secDigestRealmDao;
        this.mediaRtpPortDao = mediaRtpPortDao;
        this.cctUserDao = cctUserDao;
        this.virtualPortInterfaceService = virtualPortInterfaceService;
        this.mediaRtpCodecDao = mediaRtpCodecDao;
        this.cctUserService = cctUserService;
        this.netIfaceAddrTypeDao = netIfaceAddrTypeDao;
        this.cctStationDao = cctStationDao;
        this.sipStackCfgDao = sipStackCfgDao;
        this.sipStackUsersDao = sipStackUsersDao;
        this.psPortInfoDao = psPortInfoDao;
        this.sipStackRemoteServersDao = sipStackRemoteServersDao;
        this.secUserClientsDao = secUserClientsDao;
        this.secUsersDao = secUsersDao;
        this.sipStackNetifAccountStateDao = sipStackNetifAccountStateDao;
        this.aamDevDao = aamDevDao;
        this.aamDevControlDao = aamDevControlDao;
        this.dbItfSchedulersDao = dbItfSchedulersDao;
        this.aamPropSourceDao = aamPropSourceDao;
        this.mediaRtpCryptoDAO = mediaRtpCryptoDAO;
    }

    /**
     * Lists every proxy-type SIP stack config as a server. The virtual address supplies id and
     * name; the config supplies domain, transports and registrar expiry limits.
     */
    @Override
    public List<SipServerJson> listSipServers() {
        List<SipStackCfg> sipStackCfgs = sipStackCfgDao.loadMany(SipStackECfgType.PROXY);
        List<SipServerJson> sipServers = new ArrayList<>();
        sipStackCfgs.forEach(sipStackCfg -> {
            PsVirtAddr psVirtAddr = sipStackCfg.getPsVirtAddr();
            // Runtime state comes from a separate port info row. When no row exists for the
            // address, the status is left null.
            Optional<PsPortInfo> psPortInfoOpt = psPortInfoDao.loadByVirtaddr(psVirtAddr.getVirtaddr());
            PsPortStateAttr status = psPortInfoOpt.map(PsPortInfo::getStateattrEnum).orElse(null);
            SipServerJson sipServer = SipServerJson.builder()
                    .id(psVirtAddr.getVirtaddr())
                    .name(psVirtAddr.getName())
                    .domain(sipStackCfg.getLocaldomainname())
                    .authRequired(sipStackCfg.getAuthrequired())
                    .tcpEnabled(sipStackCfg.getTcpEnable())
                    .tcpPort(sipStackCfg.getTcpPort())
                    .udpEnabled(sipStackCfg.getUdpEnable())
                    .udpPort(sipStackCfg.getUdpPort())
                    .registrarMinExpiry(sipStackCfg.getRegistrarMinexpiry())
                    .registrarMaxExpiry(sipStackCfg.getRegistrarMaxexpiry())
                    .status(status)
                    .build();
            sipServers.add(sipServer);
        });
        return sipServers;
    }

    @Override
    public SipServerJson getSipServer(int id) {
        // All three rows are keyed by the same id, the virtual address, which createPort also uses
        // as the call-control port id.
        PsVirtAddr psVirtAddr = psVirtAddrDao.loadPsVirt(id);
        SipStackCfg sipStackCfg = sipStackCfgDao.load(id);
        Optional<PsPortInfo> psPortInfoOpt = psPortInfoDao.loadByVirtaddr(id);
        PsPortStateAttr status = psPortInfoOpt.map(PsPortInfo::getStateattrEnum).orElse(null);
        return SipServerJson.builder()
                .id(psVirtAddr.getVirtaddr())
                .name(psVirtAddr.getName())
                .domain(sipStackCfg.getLocaldomainname())
                .authRequired(sipStackCfg.getAuthrequired())
                .tcpEnabled(sipStackCfg.getTcpEnable())
                .tcpPort(sipStackCfg.getTcpPort())
                .udpEnabled(sipStackCfg.getUdpEnable())
                .udpPort(sipStackCfg.getUdpPort())
                .registrarMinExpiry(sipStackCfg.getRegistrarMinexpiry())
                .registrarMaxExpiry(sipStackCfg.getRegistrarMaxexpiry())
                .status(status)
                .build();
    }

    /**
     * Builds a new server in a fixed order. The virtual address and call-control port come first,
     * because the port's id, the new virtual address, keys every later row and is what this method
     * returns.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public int createSipServer(SipServerJson sipServerJson) {
        // Only name and domain are checked here. The domain feeds both the config and the realm
        // name built from it.
        Validate.notNull(sipServerJson.getName(), "name");
        Validate.notNull(sipServerJson.getDomain(), "domain");

        // Gets or creates the paging router, with the flag set to false, so its id can become the
        // new port's outbound destination.
        Integer voipRouterId = cctRouterService.createOrGetRouterByName(VOIP_ROUTER_NAME, false);
        Integer portId = createPort(sipServerJson.getName(), PsPortProtocolStackId.SIP_STACK.getCode(), voipRouterId);

        // Binds the stack object for this port to the interface address type named Primary.
        createNetInterfaceBind(portId);
        // A new media port starts with full transcoding plus symmetric send, which getMediaRtp
        // later reports as FULL_TRANSCODING.
        createMediaRtpPort(portId);
        // Ensures the SIP router exists, with the flag set to true. The returned id is not used by
        // this method.
        cctRouterService.createOrGetRouterByName(SIP_ROUTER_NAME, true);

        createSipStackCfg(portId, sipServerJson.getDomain(), sipServerJson.isAuthRequired(),
                sipServerJson.isTcpEnabled(), sipServerJson.getTcpPort(), sipServerJson.isUdpEnabled(),
                sipServerJson.getUdpPort());
        // Default codecs at priorities 100 down to 97, L16_MONO highest. Their payload types match
        // CODECS_TO_DEFAULT_PT, so getAudioCodecs shows all four as enabled on a fresh server.
        addCodec(portId, SdpERtpCodec.L16_MONO, 100, 11);
        addCodec(portId, SdpERtpCodec.G722, 99, 9);
        addCodec(portId, SdpERtpCodec.PCMA, 98, 8);
        addCodec(portId, SdpERtpCodec.PCMU, 97, 0);
        // Requests the Primary RTP interface for the new port; the returned value is not kept.
        virtualPortInterfaceService.getRtpInterface(portId, "Primary");

        // Stores the two default SRTP crypto suites, with the 80-bit tag suite ranked above the
        // 32-bit one.
        List<MediaRtpCrypto> cryptos = prepareDefaultMediaRtpCryptos(portId);
        cryptos.forEach(crypto -> mediaRtpCryptoDAO.store(crypto));

        return portId;
    }

    /**
     * Removes a server children first. The order is: client and trunk users, the realm named by
     * the config, the config, the call-control port with its properties, and finally the virtual
     * address.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void deleteSipServer(int id) {
        // Runs while the config still exists, because deleteTrunk loads it. These are self-calls,
        // so they join this transaction and their own transaction and retry annotations have no
        // separate effect.
        deleteSipStackUsers(id);
        // The config is read before its deletion only to learn which realm row to remove.
        SipStackCfg sipStackCfg = sipStackCfgDao.load(id);
        secDigestRealmDao.delete(sipStackCfg.getRealmid());
        sipStackCfgDao.deleteByPort(id);
        deleteCctPort(id);
        // The virtual address goes last, after every row this method removes that is keyed by it.
        psVirtAddrDao.deleteByVirtaddr(id);
    }

    /**
     * Deletes the port's properties row only when the port is found. The port delete itself is
     * issued either way.
     */
    private void deleteCctPort(int id) {
        Optional<CctPorts> portOpt = cctPortDao.loadById(id);
        portOpt.ifPresent(cctPorts -> cctPropertiesDao.delete(cctPorts.getPropertiesid()));
        cctPortDao.delete(id);
    }

    /**
     * Deletes every AOR user as a client and every ACCOUNT user as a trunk; users of other types
     * are left in place. The list is read once, so both passes work from the same snapshot.
     */
    private void deleteSipStackUsers(int id) {
        List<SipStackUsers> users = sipStackUsersDao.loadByVirtaddr(id);
        users.stream()
                .filter(u -> u.getTypeEnum() == SipStackEUserType.AOR)
                .forEach(u -> deleteClient(id, u.getId()));
        users.stream()
                .filter(u -> u.getTypeEnum() == SipStackEUserType.ACCOUNT)
                .forEach(u -> deleteTrunk(id, u.getId()));
    }

    /**
     * Overwrites name, domain, transports and ports from the request. The registrar expiry limits
     * change only when supplied, so a null keeps the stored value.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void updateSipServer(int id, SipServerJson sipServerJson) {
        Validate.notNull(sipServerJson.getName(), "name");
        Validate.notNull(sipServerJson.getDomain(), "domain");

        PsVirtAddr psVirtAddr = psVirtAddrDao.loadPsVirt(id);
        psVirtAddr.setName(sipServerJson.getName());
        psVirtAddrDao.save(psVirtAddr);

        SipStackCfg sipStackCfg = sipStackCfgDao.load(id);
        // The realm created from the old domain is not renamed. findRealm therefore keeps
        // returning the same realm that existing digest hashes were built with.
        sipStackCfg.setLocaldomainname(sipServerJson.getDomain());
        sipStackCfg.setAuthrequired(sipServerJson.isAuthRequired());
        sipStackCfg.setTcpEnable(sipServerJson.isTcpEnabled());
        sipStackCfg.setTcpPort(sipServerJson.getTcpPort());
        sipStackCfg.setUdpEnable(sipServerJson.isUdpEnabled());
        sipStackCfg.setUdpPort(sipServerJson.getUdpPort());
        if (sipServerJson.getRegistrarMinExpiry() != null) {
            sipStackCfg.setRegistrarMinexpiry(sipServerJson.getRegistrarMinExpiry());
        }
        if (sipServerJson.getRegistrarMaxExpiry() != null) {
            sipStackCfg.setRegistrarMaxexpiry(sipServerJson.getRegistrarMaxExpiry());
        }
        sipStackCfgDao.save(sipStackCfg);
    }

    /**
     * Maps each ACCOUNT user on the server to a trunk. For each one it resolves the proxy server,
     * the optional credentials, the optional registrar server and the current registration state.
     */
    @Override
    public List<SipServerTrunkJson> listTrunks(int serverId) {
        // The config is loaded only so the server is looked up before its users are read; the
        // result is discarded.
        sipStackCfgDao.load(serverId);
        List<SipStackUsers> accounts = sipStackUsersDao.loadByVirtaddr(serverId).stream()
                .filter(ssu -> ssu.getTypeEnum() == SipStackEUserType.ACCOUNT)
                .collect(Collectors.toList());
        List<SipServerTrunkJson> trunks = new ArrayList<>();
        accounts.forEach(account -> {
            // createTrunk always stores a proxy server, so this lookup is done without a null
            // check.
            SipStackRemoteServers proxySvr = sipStackRemoteServersDao.load(account.getProxysrvId());
            // Credentials and registrar are optional. A null reference id yields an empty
            // Optional, and the matching JSON fields become null.
            Optional<SecUserClients> credentialsOpt = account.getSecclientid() != null
                    ? Optional.of(secUserClientsDao.getSecUserClients(account.getSecclientid()))
                    : Optional.empty();
            Optional<SipStackRemoteServers> registrarSvrOpt = account.getRegistrarsrvId() != null
                    ? Optional.of(sipStackRemoteServersDao.load(account.getRegistrarsrvId()))
                    : Optional.empty();
            String regStatus = sipStackNetifAccountStateDao.getAccountRegStateByAccountId(account.getId());
            // The reported proxy and registrar ports are the UDP values. Create and update always
            // write the same number to both TCP and UDP.
            SipServerTrunkJson trunk = SipServerTrunkJson.builder()
                    .id(account.getId())
                    .name(account.getDescr())
                    .proxyAddress(proxySvr.getSPadr())
                    .proxyPort(proxySvr.getSParsUdpPort())
                    .proxyTransport(account.getProxysrvTransportEnum())
                    .defaultAccount(account.isAccountDefault())
                    .authentication(account.getSecclientid() != null)
                    .login(credentialsOpt.map(SecUserClientsBase::getLogin).orElse(null))
                    .registration(account.isRegistrationEnable())
                    .remoteUserId(account.getAccountname())
                    .registration(account.isRegistrationEnable())
                    .registrarAddress(registrarSvrOpt.map(SipStackRemoteServersBase::getSPadr).orElse(null))
                    .registrarPort(registrarSvrOpt
                            .map(SipStackRemoteServersBase::getSParsUdpPort)
                            .orElse(null))
                    .registrarTransport(account.getRegistrarsrvTransportEnum())
                    .regStatus(regStatus)
                    .build();
            trunks.add(trunk);
        });
        return trunks;
    }

    /**
     * Same mapping as listTrunks, for one trunk. It first checks that the trunk belongs to the
     * given server and is an ACCOUNT user rather than a client.
     */
    @Override
    public SipServerTrunkJson getTrunk(int serverId, int trunkId) {
        sipStackCfgDao.load(serverId);
        SipStackUsers account = sipStackUsersDao.load(trunkId);
        // Verify.noConflict rejects a trunk id that belongs to another server or that names a
        // non-ACCOUNT user.
        Verify.noConflict(account.getPort() == serverId, "Trunk {} does not belong to SIP server {}", trunkId,
                serverId);
        Verify.noConflict(account.getTypeEnum() == SipStackEUserType.ACCOUNT, "Object {} is not a SIP server trunk",
                trunkId);
        Optional<SecUserClients> credentialsOpt = account.getSecclientid() != null
                ? Optional.of(secUserClientsDao.getSecUserClients(account.getSecclientid()))
                : Optional.empty();
        SipStackRemoteServers proxySvr = sipStackRemoteServersDao.load(account.getProxysrvId());
        Optional<SipStackRemoteServers> registrarSvrOpt = account.getRegistrarsrvId() != null
                ? Optional.of(sipStackRemoteServersDao.load(account.getRegistrarsrvId()))
                : Optional.empty();
        // Registration state is read by account id as a plain string and passed through unchanged.
        String regStatus = sipStackNetifAccountStateDao.getAccountRegStateByAccountId(trunkId);
        return SipServerTrunkJson.builder()
                .id(account.getId())
                .name(account.getDescr())
                .proxyAddress(proxySvr.getSPadr())
                .proxyPort(proxySvr.getSParsUdpPort())
                .proxyTransport(account.getProxysrvTransportEnum())
                .defaultAccount(account.isAccountDefault())
                .authentication(account.getSecclientid() != null)
                .login(credentialsOpt.map(SecUserClientsBase::getLogin).orElse(null))
                .registration(account.isRegistrationEnable())
                .remoteUserId(account.getAccountname())
                .registration(account.isRegistrationEnable())
                .registrarAddress(registrarSvrOpt.map(SipStackRemoteServersBase::getSPadr).orElse(null))
                .registrarPort(registrarSvrOpt.map(SipStackRemoteServersBase::getSParsUdpPort).orElse(null))
                .registrarTransport(account.getRegistrarsrvTransportEnum())
                .regStatus(regStatus)
                .build();
    }

    /**
     * Creates a trunk in this order: a proxy remote server, optional login credentials, an
     * optional registrar remote server, the ACCOUNT user pointing to them, and finally a digest
     * user owned by that account. Returns the account id.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public int createTrunk(int serverId, SipServerTrunkJson trunkJson) {
        // Loaded first so the account can take the config's port as its owner.
        SipStackCfg sipStackCfg = sipStackCfgDao.load(serverId);
        this.createOrUpdateTrunkValidation(trunkJson);
        // The proxy is saved before the account so its generated id can be referenced. One port
        // value serves both TCP and UDP.
        SipStackRemoteServers proxySvr = new SipStackRemoteServers();
        proxySvr.setSPadr(trunkJson.getProxyAddress());
        proxySvr.setSParsTcpPort(trunkJson.getProxyPort());
        proxySvr.setSParsUdpPort(trunkJson.getProxyPort());
        sipStackRemoteServersDao.save(proxySvr);
        log.info("Proxy server {}:{} created. ID = {}.", proxySvr.getSPadr(), proxySvr.getSParsTcpPort(), proxySvr.getId());
        SipStackUsers account = new SipStackUsers();
        account.setTypeEnum(SipStackEUserType.ACCOUNT);
        account.setDescr(trunkJson.getName());
        account.setPort(sipStackCfg.getPort());
        account.setProxysrvId(proxySvr.getId());
        account.setProxysrvTransportEnum(trunkJson.getProxyTransport());
        if (trunkJson.isAuthentication()) {
            SecUserClients credentials = new SecUserClients();
            credentials.setLogin(trunkJson.getLogin());
            // Stores the password through EncryptUtils.encodePassword. updateTrunk later decodes
            // it to rebuild the digest hash.
            credentials.setPassword(EncryptUtils.encodePassword(trunkJson.getPassword()));
            secUserClientsDao.save(credentials);
            log.info("Sec_user_clients credentials with ID = {} created.", credentials.getId());
            account.setSecclientid(credentials.getId());
        }
        // The registrar transport is stored even when registration is off, because validation
        // requires it in every case.
        account.setRegistrarsrvTransportEnum(trunkJson.getRegistrarTransport());
        // With registration on, a registrar remote server is created and the remote user id
        // becomes the account name. With it off, no registrar row is created and the registration
        // flag is not set.
        if (trunkJson.isRegistration()) {
            SipStackRemoteServers registrarSvr = new SipStackRemoteServers();
            registrarSvr.setSPadr(trunkJson.getRegistrarAddress());
            registrarSvr.setSParsUdpPort(trunkJson.getRegistrarPort());
            registrarSvr.setSParsTcpPort(trunkJson.getRegistrarPort());
            sipStackRemoteServersDao.save(registrarSvr);
            log.info("Registrar server {}:{} created. ID = {}", registrarSvr.getSPadr(), registrarSvr.getSParsUdpPort(),
                    registrarSvr.getId());
            account.setRegistrationEnable(true);
            account.setAccountname(trunkJson.getRemoteUserId());
            account.setRegistrarsrvId(registrarSvr.getId());
            account.setRegistrarsrvTransportEnum(trunkJson.getRegistrarTransport());
        }
        sipStackUsersDao.save(account);
        // The digest user needs the saved account's id as its owner, so it is created only after
        // the account save.
        if (trunkJson.isAuthentication()) {
            Integer secUserId = this.createSecUser(serverId, account.getId(), trunkJson.getLogin(), trunkJson.getPassword());
            SecUsers secUser = secUsersDao.getSecUser(secUserId);
            account.setSecUser(secUser);
            log.info("Sec_users credentials with ID = {} created.", secUserId);
        }
        log.info("SIP trunk ID = {} created.", account.getId());
        return account.getId();
    }

    /**
     * Updates a trunk in place. Name and proxy are overwritten, and credentials are added, changed
     * or removed to match the authentication flag. The registrar is created or edited when
     * registration is on.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void updateTrunk(int serverId, int trunkId, SipServerTrunkJson trunkJson) {
        sipStackCfgDao.load(serverId);
        this.createOrUpdateTrunkValidation(trunkJson);
        // Loaded together with its digest user so the credential branches below can update or
        // delete it.
        SipStackUsers account = sipStackUsersDao.loadWithSecUser(trunkId);
        Verify.noConflict(account.getPort() == serverId, "Trunk {} does not belong to SIP server {}", trunkId,
                serverId);
        Verify.noConflict(account.getTypeEnum() == SipStackEUserType.ACCOUNT, "Object {} is not a SIP server trunk",
                trunkId);
        account.setDescr(trunkJson.getName());

        // The existing proxy row is reused and edited, so the trunk keeps the same proxy id.
        SipStackRemoteServers proxySvr = sipStackRemoteServersDao.load(account.getProxysrvId());
        proxySvr.setSPadr(trunkJson.getProxyAddress());
        proxySvr.setSParsTcpPort(trunkJson.getProxyPort());
        proxySvr.setSParsUdpPort(trunkJson.getProxyPort());
        sipStackRemoteServersDao.save(proxySvr);
        log.info("Proxy server ID = {} updated to {}:{}.", proxySvr.getId(), proxySvr.getSPadr(),
                proxySvr.getSParsTcpPort());
        account.setProxysrvId(proxySvr.getId());
        account.setProxysrvTransportEnum(trunkJson.getProxyTransport());

        // Authentication newly turned on: same steps as createTrunk, storing credentials first and
        // then a digest user owned by the trunk.
        if (account.getSecclientid() == null && trunkJson.isAuthentication()) {
            SecUserClients credentials = new SecUserClients();
            credentials.setLogin(trunkJson.getLogin());
            credentials.setPassword(EncryptUtils.encodePassword(trunkJson.getPassword()));
            secUserClientsDao.save(credentials);
            log.info("Sec_user_clients credentials ID = {} created.", credentials.getId());
            account.setSecclientid(credentials.getId());
            Integer secUserId = this.createSecUser(serverId, account.getId(), trunkJson.getLogin(), trunkJson.getPassword());
            SecUsers secUser = secUsersDao.getSecUser(secUserId);
            account.setSecUser(secUser);
            log.info("Sec_users credentials with ID = {} created.", secUserId);
        } else if (account.getSecclientid() != null && trunkJson.isAuthentication()) {
            SecUserClients credentials = secUserClientsDao.getSecUserClients(account.getSecclientid());
            credentials.setLogin(trunkJson.getLogin());
            if (trunkJson.getPassword() != null) {
                credentials.setPassword(EncryptUtils.encodePassword(trunkJson.getPassword()));
            }
            secUserClientsDao.save(credentials);
            log.info("Sec_user_clients credentials ID = {} updated.", credentials.getId());
            SecUsers secUser = account.getSecUser();
            secUser.setLogin(trunkJson.getLogin());
            String realm = this.findRealm(serverId);
            // The hash is rebuilt from the stored password after decoding it. A login change
            // without a new password therefore still yields a hash for the current login, realm
            // and password.
            String digestHash = EncryptUtils.getDigestHash(trunkJson.getLogin(), realm, EncryptUtils.decodePassword(credentials.getPassword()));
            secUser.setDigesthash(digestHash);
            secUsersDao.saveSecUser(secUser);
        } else if (account.getSecclientid() != null && !trunkJson.isAuthentication()) {
            deleteSecUserClient(account, trunkId, null);
            account.setSecclientid(null);
            if (account.getSecUser() != null) {
                secUsersDao.deleteSecUser(account.getSecUser().getId());
                log.info("Sec_users credentials with ID = {} deleted.", account.getSecUser().getId());
                account.setSecUser(null);
            }
        }

        account.setRegistrarsrvTransportEnum(trunkJson.getRegistrarTransport());
        // Turning registration off only clears the flag. The registrar row and the account name
        // stay for a later re-enable.
        if (trunkJson.isRegistration()) {
            account.setRegistrationEnable(true);
            // The first enablement creates the registrar row; later updates edit that same row and
            // its id.
            if (account.getRegistrarsrvId() == null) {
                SipStackRemoteServers registrarSvr = new SipStackRemoteServers();
                registrarSvr.setSPadr(trunkJson.getRegistrarAddress());
                registrarSvr.setSParsUdpPort(trunkJson.getRegistrarPort());
                registrarSvr.setSParsTcpPort(trunkJson.getRegistrarPort());
                sipStackRemoteServersDao.save(registrarSvr);
                log.info("Registrar server {}:{} created. ID = {}", registrarSvr.getSPadr(),
                        registrarSvr.getSParsUdpPort(), registrarSvr.getId());
                account.setAccountname(trunkJson.getRemoteUserId());
                account.setRegistrarsrvId(registrarSvr.getId());
            } else {
                SipStackRemoteServers registrarSvr = sipStackRemoteServersDao.load(account.getRegistrarsrvId());
                registrarSvr.setSPadr(trunkJson.getRegistrarAddress());
                registrarSvr.setSParsUdpPort(trunkJson.getRegistrarPort());
                registrarSvr.setSParsTcpPort(trunkJson.getRegistrarPort());
                sipStackRemoteServersDao.save(registrarSvr);
                log.info("Registrar server ID = {} updated.", registrarSvr.getId());
                account.setAccountname(trunkJson.getRemoteUserId());
            }
        } else {
            account.setRegistrationEnable(false);
        }
        sipStackUsersDao.save(account);
        log.info("SIP trunk ID = {} updated.", account.getId());
    }

    /**
     * Deletes a trunk after the ownership and type checks. It removes the proxy and registrar
     * servers, the credentials, any station with its call-control user, the digest user and the
     * account row.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void deleteTrunk(int serverId, int trunkId) {
        sipStackCfgDao.load(serverId);
        SipStackUsers account = sipStackUsersDao.loadWithSecUser(trunkId);
        Verify.noConflict(account.getPort() == serverId, "Trunk {} does not belong to SIP server {}", trunkId,
                serverId);
        Verify.noConflict(account.getTypeEnum() == SipStackEUserType.ACCOUNT, "Object {} is not a SIP server trunk",
                trunkId);

        deleteSipStackRemoteServers(account, trunkId, null);
        deleteSecUserClient(account, trunkId, null);
        // The client id is null here, so the device scan inside deleteCctStations is skipped and
        // the returned list is ignored.
        deleteCctStations(account, trunkId);

        // A trunk with a digest user has it deleted alongside the account row. The id comes from
        // the entity loaded at the start of this method.
        if (account.getSecUser() != null) {
            sipStackUsersDao.delete(trunkId);
            secUsersDao.deleteSecUser(account.getSecUser().getId());
            log.info("Sec user ID = {} of SIP server trunk ID = {} was deleted.", account.getSecUser().getId(), trunkId);
        }
        // Removes the account row, the last step for every trunk.
        sipStackUsersDao.delete(trunkId);
        log.info("Trunk ID = {} of SIP server ID = {} was deleted.", trunkId, serverId);
    }

    /**
     * Deletes the credentials row an account references, if any. It logs against whichever of
     * trunk id or client id is non-null; callers in this class pass exactly one of them.
     */
    private void deleteSecUserClient(SipStackUsers account, Integer trunkId, Integer clientId) {
        if (account.getSecclientid() != null) {
            secUserClientsDao.delete(account.getSecclientid());
            if (trunkId != null) {
                log.info("Sec user client ID = {} of SIP server trunk ID = {} was deleted.", account.getSecclientid(),
                        trunkId);
            }
            if(clientId != null) {
                log.info("Sec user client ID = {} of SIP server client ID = {} was deleted.", account.getSecclientid(),
                        clientId);
            }
        }
    }

    /**
     * Deletes the proxy and registrar remote servers an account references, each only when its id
     * is set. Logging follows the same trunk-or-client rule as deleteSecUserClient.
     */
    private void deleteSipStackRemoteServers(SipStackUsers account, Integer trunkId, Integer clientId) {
        if (account == null) {
            return;
        }
        if (account.getProxysrvId() != null) {
            sipStackRemoteServersDao.delete(account.getProxysrvId());
            if (trunkId != null) {
                log.info("Proxy server with ID = {} of SIP server trunk ID = {} was deleted.",
                        account.getProxysrvId(), trunkId);
            }
            if (clientId != null) {
                log.info("Proxy server with ID = {} of SIP server client ID = {} was deleted.",
                        account.getProxysrvId(), clientId);
            }
        }
        if (account.getRegistrarsrvId() != null) {
            sipStackRemoteServersDao.delete(account.getRegistrarsrvId());
            if (trunkId != null) {
                log.info("Registrar server with ID = {} of SIP server trunk ID = {} was deleted.",
                        account.getRegistrarsrvId(), trunkId);
            }
            if (clientId != null) {
                log.info("Registrar server with ID = {} of SIP server client ID = {} was deleted.",
                        account.getRegistrarsrvId(), clientId);
            }
        }
    }

    /**
     * Loads the server's users together with their station data and returns only the AOR ones,
     * converted by clientToJson.
     */
    @Override
    public List<SipServerClientJson> listClients(int serverId) {
        List<SipStackUsers> sipStackUsers = sipStackUsersDao.loadWithStations(serverId);
        return sipStackUsers.stream().filter(ssu -> ssu.getTypeEnum() == SipStackEUserType.AOR)
                .map(this::clientToJson)
                .collect(Collectors.toList());
    }

    /**
     * Fetches one client with its station data and rejects it unless it is an AOR user of this
     * server.
     */
    @Override
    public SipServerClientJson getClient(int serverId, int clientId) {
        SipStackUsers sipStackUsers = sipStackUsersDao.loadWithStationsById(clientId);
        Verify.noConflict(sipStackUsers.getPort().equals(serverId), "Client {} does not belong to SIP server {}",
                clientId, serverId);
        Verify.noConflict(sipStackUsers.getTypeEnum() == SipStackEUserType.AOR,
                "Object {} is not a SIP server client", clientId);
        // Returns only when both port and type match; otherwise it throws IllegalStateException.
        if (sipStackUsers.getPort().equals(serverId) && sipStackUsers.getTypeEnum() == SipStackEUserType.AOR) {
            return clientToJson(sipStackUsers);
        } else {
            throw new IllegalStateException("SIP server " + serverId + " does not have client " + clientId);
        }
    }

    /**
     * Creates a client: an AOR user, a call-control user in the sipPort group, a SIP station
     * linking the two, and a digest user. Returns the AOR user's id.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public int createClient(int serverId, SipServerClientJson clientJson) {
        // Login and password must come as a pair. A request carrying only one of them is rejected
        // before anything is stored.
        Verify.noConflict(
                (clientJson.getLogin() == null && clientJson.getPassword() == null)
                        || (clientJson.getLogin() != null && clientJson.getPassword() != null),
                "Either both login and password, or neither of them must be present."
        );
        SipStackUsers sipStackUser = new SipStackUsers();
        sipStackUser.setTypeEnum(SipStackEUserType.AOR);
        sipStackUser.setDescr(clientJson.getName());
        sipStackUser.setUserinfo(clientJson.getUserId());
        sipStackUser.setPort(serverId);
        // Saved first because its generated id becomes both the station's owner terminal and the
        // digest user's owner.
        sipStackUsersDao.save(sipStackUser);
        // The client's user id is passed to the call-control user creation. The returned
        // call-control user id links the station to that user.
        Integer userId = cctUserService.createCctUserInGroup(serverId, clientJson.getName(),
                clientJson.getUserId(), SIP_GROUP_NAME);
        CctStations cctStation = new CctStations();
        cctStation.setName(clientJson.getName());
        cctStation.setStationclass(CcESc.SIP.getCode());
        cctStation.setUserid(userId);
        cctStation.setOwnerPortid(serverId);
        cctStation.setOwnerTerminalid(sipStackUser.getId());
        cctStationDao.saveCctStation(cctStation);
        // A digest user is created in every case, including when login and password are both
        // absent.
        createSecUser(serverId, sipStackUser.getId(), clientJson.getLogin(), clientJson.getPassword());

        return sipStackUser.getId();
    }

    /**
     * Edits a client's digest user, call-control user, station and its own row, writing the same
     * user id and name to each of them.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void updateClient(int serverId, int clientId, SipServerClientJson clientJson) {
        SipStackUsers sipStackUsers = sipStackUsersDao.loadWithStationsById(clientId);
        Verify.noConflict(sipStackUsers.getPort().equals(serverId), "Client {} does not belong to SIP server {}",
                clientId, serverId);
        Verify.noConflict(sipStackUsers.getTypeEnum() == SipStackEUserType.AOR,
                "Object {} is not a SIP server client", clientId);
        Verify.noConflict(
                (clientJson.getLogin() == null && clientJson.getPassword() == null)
                        || (clientJson.getLogin() != null && clientJson.getPassword() != null),
                "Either both login and password, or neither of them must be present."
        );

        SecUsers secUser = sipStackUsers.getSecUser();
        // A client without a digest user gets one now. Otherwise the login is replaced, and the
        // hash is recomputed only when a password is sent, so a login-only change keeps the
        // previous hash.
        if (secUser == null) {
            Integer secUserId = this.createSecUser(serverId, clientId, clientJson.getLogin(), clientJson.getPassword());
            secUser = secUsersDao.getSecUser(secUserId);
            sipStackUsers.setSecUser(secUser);
        } else {
            secUser.setLogin(clientJson.getLogin());
            if (clientJson.getPassword() != null) {
                String realm = this.findRealm(serverId);
                String digestHash = EncryptUtils.getDigestHash(clientJson.getLogin(), realm, clientJson.getPassword());
                secUser.setDigesthash(digestHash);
            }
            secUsersDao.saveSecUser(secUser);
        }

        // Station and call-control user are updated only when the client has a station. The user
        // id becomes both the internal number and the station's contact info.
        CctStations cctStation = sipStackUsers.getCctStation();
        if (cctStation != null) {
            Integer cctUserId = cctStation.getUserid();
            CctUsers cctUser = cctUserDao.loadById(cctUserId);
            cctUser.setName(clientJson.getName());
            cctUser.setInternalnumber(clientJson.getUserId());
            cctUserDao.saveCctUser(cctUser);
            cctStation.setContactPinfo(clientJson.getUserId());
            cctStation.setName(clientJson.getName());
            cctStationDao.saveCctStation(cctStation);
        }
        // The client's own row mirrors the user id and name as its userinfo and description.
        sipStackUsers.setUserinfo(clientJson.getUserId());
        sipStackUsers.setDescr(clientJson.getName());
        sipStackUsersDao.save(sipStackUsers);
    }

    /**
     * Deletes a client after the ownership and type checks. It then removes the zone property
     * sources that the client's SIP microphone devices point to, but only those that ZoneUtil
     * allows deleting.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void deleteClient(int serverId, int clientId) {
        SipStackUsers sipStackUsers = sipStackUsersDao.loadWithStationsById(clientId);
        Verify.noConflict(sipStackUsers.getPort().equals(serverId), "Client {} does not belong to SIP server {}",
                clientId, serverId);
        Verify.noConflict(sipStackUsers.getTypeEnum() == SipStackEUserType.AOR,
                "Object {} is not a SIP server client", clientId);

        // Both helpers act only on references that are set, and log against the client id.
        deleteSipStackRemoteServers(sipStackUsers, null, clientId);
        deleteSecUserClient(sipStackUsers, null, clientId);
        // Collected before the user row is deleted, while the station and the client's devices can
        // still be found by this client's id.
        List<Integer> propSourToDelete = deleteCctStations(sipStackUsers, clientId);
        sipStackUsersDao.delete(clientId);
        // Each candidate is deleted only when ZoneUtil, given the device control and scheduler
        // DAOs, reports that it can be.
        for (Integer propSourceCandidate : propSourToDelete) {
            if (ZoneUtil.zoneSourceCanBeDeleted(propSourceCandidate, aamDevControlDao, dbItfSchedulersDao)) {
                aamPropSourceDao.delete(propSourceCandidate);
            }
        }
    }

    /**
     * Removes a user's station together with its call-control user and both properties rows. It
     * returns the property source ids of zone-source-trigger controls on the client's SIP
     * microphone devices, or an empty list when the user has no station.
     */
    private List<Integer> deleteCctStations(SipStackUsers sipStackUsers, Integer clientId) {
        List<Integer> propSourToDelete = new ArrayList<>();
        CctStations cctStation = sipStackUsers.getCctStation();
        if (cctStation != null) {
            int cctUserId = cctStation.getUserid();
            // The device scan needs a client id, so trunk deletion, which passes null, collects no
            // sources.
            if (clientId != null) {
                List<AamDev> devices = aamDevDao.findSipMicDevicesByTerminalId(clientId);
                for (AamDev aamDev : devices) {
                    List<AamDevControl> aamDevControls = aamDevControlDao.loadByDevid(aamDev.getId());
                    for (AamDevControl aamDevControl : aamDevControls) {
                        // Zone source trigger controls point to a property source that may need deleting
                        if (aamDevControl.getType() == NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode()
                                && aamDevControl.getObjectid() != null) {
                            propSourToDelete.add(aamDevControl.getObjectid());
                        }
                    }
                }
            }

            // Each properties row is deleted only when its owning row references one.
            CctUsers cctUser = cctUserDao.loadById(cctUserId);
            if (cctUser != null && cctUser.getPropertiesid() != null) {
                cctPropertiesDao.delete(cctUser.getPropertiesid());
            }
            cctUserDao.delete(cctUserId);
            if (cctStation != null && cctStation.getPropertiesid() != null) {
                cctPropertiesDao.delete(cctStation.getPropertiesid());
            }
            cctStationDao.delete(cctStation.getId());
        }
        return propSourToDelete;
    }

    /**
     * Returns the user id of every client the DAO's client query yields. The list is not limited
     * to one server.
     */
    @Override
    public List<String> listUserIds() {
        return sipStackUsersDao.loadClients().stream()
                .map(SipStackUsersBase::getUserinfo)
                .collect(Collectors.toList());
    }

    /**
     * Reports one mediation type from the port flags, checked in precedence order: full
     * transcoding, then net transcoding, then symmetric send. For example, a new port stores
     * FULL_TRANSCODING plus SYMM_SEND and is reported as FULL_TRANSCODING.
     */
    @Override
    public MediaRtpPortJson getMediaRtp(int serverId) {
        MediaRtpPort mediaRtpPort = mediaRtpPortDao.getMediaRtpPort(serverId);
        MediaRtpPortJson mediaRtpPortJson = new MediaRtpPortJson();
        if ((mediaRtpPort.getFlags() & MediaBRtpPortFlags.FULL_TRANSCODING.getCode()) > 0) {
            mediaRtpPortJson.setMediationType(MediaBRtpPortFlags.FULL_TRANSCODING.name());
        } else if ((mediaRtpPort.getFlags() & MediaBRtpPortFlags.NET_TRANSCODING.getCode()) > 0) {
            mediaRtpPortJson.setMediationType(MediaBRtpPortFlags.NET_TRANSCODING.name());
        } else if ((mediaRtpPort.getFlags() & MediaBRtpPortFlags.SYMM_SEND.getCode()) > 0) {
            mediaRtpPortJson.setMediationType(MediaBRtpPortFlags.SYMM_SEND.name());
        } else {
            // Flags with none of the three bits set cannot be mapped to a mediation type and raise
            // IllegalStateException.
            throw new IllegalStateException("Unknown flag " + mediaRtpPort.getFlags() + " is in database");
        }
        return mediaRtpPortJson;
    }

    /**
     * Replaces all port flags with the chosen mediation bit ORed with symmetric send. Choosing
     * SYMM_SEND therefore leaves only that bit set.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void setMediaRtp(int serverId, MediaRtpPortJson mediaRtpPortJson) {
        Validate.notNull(mediaRtpPortJson.getMediationType(), "mediationType");
        final MediaRtpPort mediaRtpPort = mediaRtpPortDao.getMediaRtpPort(serverId);
        // Resolves the mediation type name to its flag code through the shared enum adapter.
        int mask = EnumAdapter.code("MediaBRtpPortFlags", mediaRtpPortJson.getMediationType());
        mediaRtpPort.setFlags(MediaBRtpPortFlags.SYMM_SEND.getCode() | mask);
        mediaRtpPortDao.saveRtpPort(mediaRtpPort);
    }


    /**
     * Codec view limited to the four supported audio codecs; stored and missing codecs are merged
     * by getCodecs.
     */
    @Override
    public MediaRtpCodecsJson getAudioCodecs(int serverId) {
        return getCodecs(serverId, SUPPORTED_AAM_AUDIO_CODECS);
    }

    /**
     * Applies the submitted audio codec list, touching only the supported audio codecs; the work
     * is done by setCodecs.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    public void setAudioCodecs(int serverId, MediaRtpCodecsJson audioCodecs) {
        setCodecs(serverId, audioCodecs, SUPPORTED_AAM_AUDIO_CODECS);
    }

    //--- PRIVATE METHODS ----------------------------------------------------------------------------------------------
    private Integer createPort(String portName, int psPortProtocolStackId, Integer routerNumber) {
        // Creates the virtual address, finds or creates the shared sipPort port type, and adds a
        // call-control port whose id equals the new virtual address. Returns that address.
        PsVirtAddr psVirtAddr = new PsVirtAddr();
        psVirtAddr.setName(portName);
        psVirtAddr.setStackid(psPortProtocolStackId);
        psVirtAddrDao.save(psVirtAddr);

        // The port type is created once, with its own empty properties row, and found by name on
        // every later call.
        CctPortTypes cctPortType = cctPortTypeDao.findByName(SIP_GROUP_NAME).orElseGet(() -> {
            CctProperties cctProperties1 = new CctProperties();
            cctPropertiesDao.saveCctProperties(cctProperties1);
            CctPortTypes cctPortTypeX = new CctPortTypes();
            cctPortTypeX.setName(SIP_GROUP_NAME);
            cctPortTypeX.setPropertiesid(cctProperties1.getId());
            cctPortTypeDao.save(cctPortTypeX);
            return cctPortTypeX;
        });

        // Each port gets its own properties row. When a router id is given, the row points
        // outbound to that router; otherwise it is stored empty.
        CctProperties cctProperties = new CctProperties();
        if (routerNumber != null) {
            cctProperties.setOutdestId(routerNumber);
            cctProperties.setOutdestType(8);
        }
        cctPropertiesDao.saveCctProperties(cctProperties);

        CctPorts cctPort = new CctPorts();
        // The port id is taken from the saved virtual address, which is why the address must be
        // stored first.
        cctPort.setId(psVirtAddr.getVirtaddr());
        cctPort.setPorttypeid(cctPortType.getId());
        cctPort.setPropertiesid(cctProperties.getId());
        cctPortDao.saveCctPort(cctPort);

        return psVirtAddr.getVirtaddr();
    }

    /**
     * Builds the two default crypto rows without saving them; the caller stores them. The higher
     * priority, 100, goes to the 80-bit tag suite.
     */
    private List<MediaRtpCrypto> prepareDefaultMediaRtpCryptos(Integer virtaddr) {
        MediaRtpCrypto crypto1 = new MediaRtpCrypto();
        crypto1.setVirtaddr(virtaddr);
        crypto1.setPriority(100);
        crypto1.setSuite(SdpECryptoSuite.AES_CM_128_HMAC_SHA1_80.getCode());

        MediaRtpCrypto crypto2 = new MediaRtpCrypto();
        crypto2.setVirtaddr(virtaddr);
        crypto2.setPriority(99);
        crypto2.setSuite(SdpECryptoSuite.AES_CM_128_HMAC_SHA1_32.getCode());

        List<MediaRtpCrypto> result = new ArrayList<>();
        result.add(crypto1);
        result.add(crypto2);
        return result;
    }

    /**
     * Fetches the address type named Primary and binds the SIP stack object for this port to it.
     */
    private void createNetInterfaceBind(int portId) {
        //--- Linking to primary interface ---
        NetInterfaceAddrType netInterfaceAddrType = netIfaceAddrTypeDao.getNetInterfaceAddrType("Primary");
        NetInterfaceBind netInterfaceBind = new NetInterfaceBind();
        netInterfaceBind.setObjecttype(NetEInterfaceBindType.SIP_STACK.getCode());
        Integer addrTypeId = netInterfaceAddrType.getId();
        netInterfaceBind.setAddrtypeid(addrTypeId);
        netInterfaceBind.setObjectid(portId);
        netInterfaceBindDao.saveNetInterfaceBind(netInterfaceBind);
    }

    private void createMediaRtpPort(int virtaddr) {
        MediaRtpPort mediaRtpPort = new MediaRtpPort();
        // Stores the sum of the two flag codes; getMediaRtp reads this back as FULL_TRANSCODING.
        mediaRtpPort.setFlags(MediaBRtpPortFlags.FULL_TRANSCODING.getCode() + MediaBRtpPortFlags.SYMM_SEND.getCode());
        mediaRtpPort.setVirtaddr(virtaddr);
        mediaRtpPort.setLongtermglitch(DEFAULT_LONG_TERM_GLITCH);
        mediaRtpPortDao.saveRtpPort(mediaRtpPort);
    }

    /**
     * Stores a proxy-type stack config with a new realm, TLS off and a registrar maximum expiry of
     * 180. The minimum expiry is not set here.
     */
    private void createSipStackCfg(Integer portId, String domain, boolean authRequired, boolean tcpEnable, int tcpPort,
                                   boolean udpEnable, int udpPort) {
        SipStackCfg sipStackCfg = new SipStackCfg();
        Integer realmId = createRealm("registrar@" + domain);
        sipStackCfg.setRealmid(realmId);
        sipStackCfg.setTypeEnum(SipStackECfgType.PROXY);
        sipStackCfg.setPort(portId);
        sipStackCfg.setLocaldomainname(domain);
        sipStackCfg.setAuthrequired(authRequired);
        sipStackCfg.setTcpEnable(tcpEnable);
        sipStackCfg.setTcpPort(tcpPort);
        sipStackCfg.setUdpEnable(udpEnable);
        sipStackCfg.setUdpPort(udpPort);
        sipStackCfg.setTlsEnable(false);
        sipStackCfg.setRegistrarMaxexpiry(180);
        sipStackCfgDao.save(sipStackCfg);
    }

    /**
     * Saves a digest realm row and returns its generated id.
     */
    private Integer createRealm(String name) {
        SecDigestRealms realmx = new SecDigestRealms();
        realmx.setRealm(name);
        secDigestRealmDao.saveRealm(realmx);
        return realmx.getId();
    }

    /**
     * Stores one codec row for the port; the caller supplies priority and payload type.
     */
    private void addCodec(int virtaddr, SdpERtpCodec typeCodec, int priority, int payloadType) {
        MediaRtpCodec codecPers = new MediaRtpCodec();
        codecPers.setCodec(typeCodec.getCode());
        codecPers.setPriority(priority);
        codecPers.setPayloadtype(payloadType);
        codecPers.setVirtaddr(virtaddr);
        mediaRtpCodecDao.save(codecPers);
    }

    /**
     * Rejects a trunk request that lacks a required field. Name, proxy address, proxy port, proxy
     * transport and registrar transport are always required. Login is required only with
     * authentication, and remote user id, registrar address and port only with registration. The
     * password is not checked.
     */
    private void createOrUpdateTrunkValidation(SipServerTrunkJson trunkJson) {
        Validate.notNull(trunkJson.getName(), "name");
        Validate.notNull(trunkJson.getProxyAddress(), "proxyAddress");
        Validate.notNull(trunkJson.getProxyPort(), "proxyPort");
        Validate.notNull(trunkJson.getProxyTransport(), "proxyTransport");
        if (trunkJson.isAuthentication()) {
            Validate.notNull(trunkJson.getLogin(), "login");
        }
        Validate.notNull(trunkJson.getRegistrarTransport(), "registrarTransport");
        if (trunkJson.isRegistration()) {
            Validate.notNull(trunkJson.getRemoteUserId(), "remoteUserId");
            Validate.notNull(trunkJson.getRegistrarAddress(), "registrarAddress");
            Validate.notNull(trunkJson.getRegistrarPort(), "registrarPort");
        }
    }

    /**
     * Returns the realm name of the server's config, or null when the config has no realm id.
     */
    private String findRealm(int virtaddr) {
        SipStackCfg sipStackCfg = this.sipStackCfgDao.load(virtaddr);
        Integer realmid = sipStackCfg.getRealmid();
        if (realmid != null) {
            SecDigestRealms secDigestRealms = this.secDigestRealmDao.load(realmid);
            return secDigestRealms.getRealm();
        }
        return null;
    }

    /**
     * Creates a digest user owned by a SIP stack user, hashing the login, the server's realm and
     * the plain password. Returns the new row's id.
     */
    private Integer createSecUser(int virtaddr, Integer terminalId, String login, String password) {
        String realm = this.findRealm(virtaddr);
        String digestHash = EncryptUtils.getDigestHash(login, realm, password);
        SecUsers secUser = new SecUsers();
        secUser.setOwnerId(terminalId);
        secUser.setOwnerTypeEnum(SecEUserOwnerType.SIP_STACK_USER);
        secUser.setLogin(login);
        secUser.setDigesthash(digestHash);
        secUsersDao.saveSecUser(secUser);
        return secUser.getId();
    }

    /**
     * Converts a client to JSON. Registration info is added only when the user has a registrar
     * row; name and login come from the station and digest user when those are present.
     */
    private SipServerClientJson clientToJson(SipStackUsers sipTerminal) {
        SipServerClientJson clientJson = new SipServerClientJson();
        if (sipTerminal.getSipStackRegistrar() != null) {
            SipStackRegistrar registrar = sipTerminal.getSipStackRegistrar();
            String hexMacString = registrar.getUaMacaddr() == null ? "" :
                    ", MAC(" + MacAddressUtil.formatAddress(registrar.getUaMacaddr()) + ")";
            clientJson.setRegisteredInfo(registrar.getUaName() + ", " + registrar.getUriIpaddr() + hexMacString);
        }
        // The id is the SIP stack user id, the one getClient, updateClient and deleteClient take.
        clientJson.setId(sipTerminal.getId());
        clientJson.setUserId(sipTerminal.getUserinfo());
        if (sipTerminal.getSecUser() != null) {
            clientJson.setLogin(sipTerminal.getSecUser().getLogin());
        }
        if (sipTerminal.getCctStation() != null) {
            clientJson.setName(sipTerminal.getCctStation().getName());
        }
        return clientJson;
    }

    /**
     * Stored codecs come first, all marked enabled, in DAO order with their ids. Each supported
     * codec that is not stored follows as disabled, with no id and its default payload type.
     * Example: stored PCMA and PCMU give PCMA and PCMU enabled, then G722 and L16_MONO disabled
     * with types 9 and 11.
     */
    private MediaRtpCodecsJson getCodecs(int serverId, List<String> supportedCodecs) {
        // Looks up the server's virtual address before reading its codecs; the result is
        // discarded.
        psVirtAddrDao.loadPsVirt(serverId);
        List<MediaRtpCodec> codecs = mediaRtpCodecDao.loadCodecs(serverId);

        MediaRtpCodecsJson mediaRtpCodecsJson = new MediaRtpCodecsJson();
        List<MediaRtpCodecJson> codecsJson = new ArrayList<>();
        for (MediaRtpCodec mediaRtpCodec : codecs) {
            MediaRtpCodecJson mediaRtpCodecJson = new MediaRtpCodecJson();
            // Stored codecs outside the supported list are still listed, and a code with no enum
            // constant throws.
            SdpERtpCodec findCodecByCodeInEnum = findCodecByCodeInEnum(mediaRtpCodec.getCodec());
            mediaRtpCodecJson.setCodec(findCodecByCodeInEnum.name());
            mediaRtpCodecJson.setEnabled(true);
            mediaRtpCodecJson.setPayloadType(mediaRtpCodec.getPayloadtype());
            mediaRtpCodecJson.setId(mediaRtpCodec.getId());
            codecsJson.add(mediaRtpCodecJson);
        }
        for (String supportedCodec : supportedCodecs) {
            final SdpERtpCodec codecEnum = SdpERtpCodec.valueOf(supportedCodec);
            // Matched against the stored rows by numeric code, not by name.
            Optional<MediaRtpCodec> existsOpt = codecs.stream().filter(c -> c.getCodec().equals(codecEnum.getCode()))
                    .findAny();
            if (existsOpt.isPresent()) {
                continue;
            }
            MediaRtpCodecJson mediaRtpCodecJson = new MediaRtpCodecJson();
            mediaRtpCodecJson.setCodec(supportedCodec);
            mediaRtpCodecJson.setEnabled(false);
            mediaRtpCodecJson.setPayloadType(CODECS_TO_DEFAULT_PT.get(supportedCodec));
            codecsJson.add(mediaRtpCodecJson);
        }
        mediaRtpCodecsJson.setCodecs(codecsJson);
        return mediaRtpCodecsJson;
    }

    /**
     * Linear search of the enum by code; throws IllegalStateException when no constant has that
     * code.
     */
    private SdpERtpCodec findCodecByCodeInEnum(int code) {
        SdpERtpCodec[] values = SdpERtpCodec.values();
        for (SdpERtpCodec sdpERtpCodec : values) {
            if (sdpERtpCodec.getCode() == code) {
                return sdpERtpCodec;
            }
        }
        throw new IllegalStateException("Configured codec " + code + " doesn't exist among supported codecs");
    }

    /**
     * Syncs stored codecs with the submitted list in two passes, touching only supported codecs.
     * The first pass deletes stored rows that were not sent back enabled under their own id. The
     * second assigns descending priorities in submitted order and creates rows for entries without
     * an id.
     */
    private void setCodecs(int serverId, MediaRtpCodecsJson audioCodecs, List<String> supportedCodecs) {
        psVirtAddrDao.loadPsVirt(serverId);
        // Restricts the enum to the constants whose names appear in supportedCodecs.
        List<SdpERtpCodec> codecs = Arrays.asList(SdpERtpCodec.values());
        List<SdpERtpCodec> relevantCodecs = codecs.stream()
                .filter(c -> supportedCodecs.contains(c.name()))
                .collect(Collectors.toList());
        // Numeric codes of the supported codecs. Stored rows and submitted entries with any other
        // code are ignored by both passes.
        List<Integer> codes = relevantCodecs.stream().map(SdpERtpCodec::getCode).collect(Collectors.toList());
        // got codecs in json
        List<MediaRtpCodecJson> passedCodecs = audioCodecs.getCodecs();

        // loaded codecs from db
        List<MediaRtpCodec> loadCodecs = mediaRtpCodecDao.loadCodecs(serverId);
        // delete unlisted codecs, only if the codec is among the supported ones
        for (MediaRtpCodec mediaRtpCodec : loadCodecs) {
            // no relevant codec
            if (!codes.contains(mediaRtpCodec.getCodec())) {
                continue;
            }
            // A stored row survives only if some entry carries its id with enabled set to true. A
            // missing or disabled entry leads to its deletion.
            boolean found = false;

            for (MediaRtpCodecJson mediaRtpCodecJson : passedCodecs) {
                if (mediaRtpCodecJson.getId() != null
                        && mediaRtpCodecJson.getId().equals(mediaRtpCodec.getId())
                        && Boolean.TRUE.equals(mediaRtpCodecJson.getEnabled())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                mediaRtpCodecDao.delete(mediaRtpCodec.getId());
            }
        }

        // Priority starts at 100 and drops for each accepted entry, so earlier entries rank
        // higher.
        int priority = 100;
        for (MediaRtpCodecJson mediaRtpCodecJson : passedCodecs) {
            // Resolves the codec name to its numeric code, the same code that is stored in each
            // row.
            int code = EnumAdapter.code("SdpERtpCodec", mediaRtpCodecJson.getCodec());
            if (!codes.contains(code)) {
                continue;
            }
            // Only an explicit false skips an entry here.
            if (Boolean.FALSE.equals(mediaRtpCodecJson.getEnabled())) {
                continue;
            }
            priority--;
            // An entry without an id is treated as a new codec row for this server.
            if (mediaRtpCodecJson.getId() == null) {
                MediaRtpCodec mediaRtpCodec = new MediaRtpCodec();
                // New rows take a second decrement. Example: existing PCMU followed by new G722
                // are saved with priorities 99 and 97.
                priority--;
                mediaRtpCodec.setPriority(priority);
                mediaRtpCodec.setVirtaddr(serverId);
                mediaRtpCodec.setCodec(code);
                // A missing payload type takes the codec's default. Any other value than the
                // default is rejected with an invalid-value error on codecs.payloadType.
                Integer payloadType = mediaRtpCodecJson.getPayloadType();
                Integer appropriatePayloadType = CODECS_TO_DEFAULT_PT.get(mediaRtpCodecJson.getCodec());
                if (payloadType == null) {
                    payloadType = appropriatePayloadType;
                } else if (!payloadType.equals(appropriatePayloadType)) {
                    throw AxisErrorException.reportInvalidValue("codecs.payloadType",
                            "Default payload type for " + mediaRtpCodecJson.getCodec() + " must be " +
                                    appropriatePayloadType);
                }
                mediaRtpCodec.setPayloadtype(payloadType);
                mediaRtpCodecDao.save(mediaRtpCodec);
            } else {
                // Searches the list loaded before the first pass, so an id not stored for this
                // server is skipped.
                Optional<MediaRtpCodec> mediaRtpCodecOpt = loadCodecs.stream()
                        .filter(c -> c.getId().equals(mediaRtpCodecJson.getId())).findAny();
                if (mediaRtpCodecOpt.isEmpty()) {
                    continue;
                }
                MediaRtpCodec mediaRtpCodec = mediaRtpCodecOpt.get();
                // For an existing row only the priority changes; the codec and payload type in the
                // entry are ignored.
                mediaRtpCodec.setPriority(priority);
                mediaRtpCodecDao.save(mediaRtpCodec);
            }
        }
    }
}
