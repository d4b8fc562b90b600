/*
 * Manages SIP virtual ports for the admin API. createPort writes a set of rows that all share the
 * virtual address id it returns: the virtual address, a circuit port with its type and properties,
 * an interface binding, RTP port settings, a SIP stack configuration with its digest realm, four
 * default audio codecs and two SRTP crypto suites. The other methods read or edit parts of those
 * rows as JSON objects. Codec lists are split into audio and video by the two supported-name
 * lists, and the stored rows are matched against the submitted list, whose order sets priority. A
 * separate path creates or reuses one shared paging VoIP port and registers a user, a station and
 * a router number on it.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpCodecDataJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpCodecJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpCodecsJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.MediaRtpPortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.PortAdvancedJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.PortJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.PortSipJson;
import com.dortedex.aam.admin.db.model.sub.CctPortTypes;
import com.dortedex.aam.admin.db.model.sub.CctPorts;
import com.dortedex.aam.admin.db.model.sub.CctProperties;
import com.dortedex.aam.admin.db.model.sub.CctStations;
import com.dortedex.aam.admin.db.model.sub.MediaRtpCodec;
import com.dortedex.aam.admin.db.model.sub.MediaRtpCrypto;
import com.dortedex.aam.admin.db.model.sub.MediaRtpPort;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceAddrType;
import com.dortedex.aam.admin.db.model.sub.NetInterfaceBind;
import com.dortedex.aam.admin.db.model.sub.PsPortInfo;
import com.dortedex.aam.admin.db.model.sub.PsVirtAddr;
import com.dortedex.aam.admin.db.model.sub.SecDigestRealms;
import com.dortedex.aam.admin.db.model.sub.SipStackCfg;
import com.dortedex.aam.admin.db.model.sub.SipStackUsers;
import com.dortedex.aam.admin.orm.dao.MediaRtpCryptoDAO;
import com.dortedex.aam.admin.orm.dao.NetIfaceAddrTypeDao;
import com.dortedex.aam.admin.orm.dao.NetIfaceBindDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctPortDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctPortTypeDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctPropertiesDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctStationDao;
import com.dortedex.aam.admin.orm.dao.telephony.MediaRtpCodecDao;
import com.dortedex.aam.admin.orm.dao.telephony.MediaRtpPortDao;
import com.dortedex.aam.admin.orm.dao.telephony.PsPortInfoDao;
import com.dortedex.aam.admin.orm.dao.telephony.PsVirtAddrDao2;
import com.dortedex.aam.admin.orm.dao.telephony.SecDigestRealmDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackCfgDao;
import com.dortedex.aam.admin.orm.dao.telephony.SipStackUsersDao;

import cz.nn.common.basic.enums.EnumAdapter;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.netspeaker.common.gen.enums.CcESc;
import cz.nn.netspeaker.common.gen.enums.MediaBRtpPortFlags;
import cz.nn.netspeaker.common.gen.enums.NetEInterfaceBindType;
import cz.nn.netspeaker.common.gen.enums.PsPortProtocolStackId;
import cz.nn.netspeaker.common.gen.enums.SdpECryptoSuite;
import cz.nn.netspeaker.common.gen.enums.SdpERtpCodec;
import cz.nn.netspeaker.common.gen.enums.SipStackECfgType;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Deprecated
@Service
@Transactional
public class VirtualPortServiceImpl implements VirtualPortService{

	/**
	 * Value stored as longtermglitch on every RTP port that createMediaRtpPort makes.
	 */
	private static final int DEFAULT_LONG_TERM_GLITCH = 30000;
	/**
	 * The VoIP port name and its group name share one value, so createVoipPort uses that string
	 * both to find the port and as the user group and port-type name. The SIP port type and both
	 * router names are looked up or created by these exact strings.
	 */
	private static final String VOIP_VP_NAME = "pagingVoipPort";
	private static final String VOIP_GROUP_NAME = "pagingVoipPort";
	private static final String VOIP_ROUTER_NAME = "pagingRouter";
	private static final String SIP_GROUP_NAME = "sipPort";
	private static final String SIP_ROUTER_NAME = "sipRouter";
	/**
	 * These two lists decide which stored codecs getCodecs shows and setCodecs may delete or
	 * reorder. Each name must be an SdpERtpCodec constant, because the code turns names back into
	 * constants with valueOf.
	 */
	public static final List<String> SUPPORTED_AAM_AUDIO_CODECS = List.of(SdpERtpCodec.PCMU.name(),SdpERtpCodec.PCMA.name(), SdpERtpCodec.G722.name(), SdpERtpCodec.L16_MONO.name());
	public static final List<String> SUPPORTED_AAM_VIDEO_CODECS = List.of(SdpERtpCodec.H263.name(), SdpERtpCodec.H264.name());
	/**
	 * Default payload type per supported codec. getCodecs uses it for codecs that are listed but
	 * disabled, and setCodecs uses it to fill in or check the payload type of newly enabled
	 * codecs. Being a key here also marks a codec as supported in getCodecs, which is how it tells
	 * supported codecs of the other kind from custom ones.
	 */
	public static final Map<String, Integer> CODECS_TO_DEFAULT_PT = new HashMap<>();
	static {
		CODECS_TO_DEFAULT_PT.put(SdpERtpCodec.PCMU.name(), 0);
		CODECS_TO_DEFAULT_PT.put(SdpERtpCodec.PCMA.name(), 8);
		CODECS_TO_DEFAULT_PT.put(SdpERtpCodec.G722.name(), 9);
		CODECS_TO_DEFAULT_PT.put(SdpERtpCodec.L16_MONO.name(), 11);
		CODECS_TO_DEFAULT_PT.put(SdpERtpCodec.H263.name(), 34);
		// H264 has no static payload type
		CODECS_TO_DEFAULT_PT.put(SdpERtpCodec.H264.name(), -1);
	}
	
	private final CctPortDao cctPortDao;
	private final PsVirtAddrDao2 psVirtAddrDao;
	private final CctPortTypeDao cctPortTypeDao;
	private final CctPropertiesDao cctPropertiesDao;
	private final CctRouterService cctRouterService;
	private final SecDigestRealmDao secDigestRealmDao;
	private final MediaRtpPortDao mediaRtpPortDao;
	private final MediaRtpCodecDao mediaRtpCodecDao;
	private final CctUserService cctUserService;
	private final CctStationDao cctStationDao;
	private final SipStackCfgDao sipStackCfgDao;
	private final PsPortInfoDao psPortInfoDao;
	private final VirtualPortInterfaceService virtualPortInterfaceService;
	private final NetIfaceAddrTypeDao netIfaceAddrTypeDao;
	private final NetIfaceBindDao netInterfaceBindDao;
	private final TerminalService terminalService;
	private final SipStackUsersDao sipStackUsersDao;
	private final MediaRtpCryptoDAO mediaRtpCryptoDAO;
 
	/**
	 * Spring supplies every collaborator through this single constructor, and none of them are
	 * reassigned afterwards.
	 */
	public VirtualPortServiceImpl(PsVirtAddrDao2 psVirtAddrDao, CctPortDao cctPortDao,
			NetIfaceBindDao netInterfaceBindDao,
			CctPortTypeDao cctPortTypeDao, TerminalService terminalService,
			CctPropertiesDao cctPropertiesDao, CctRouterService cctRouterService, SecDigestRealmDao secDigestRealmDao,
			MediaRtpPortDao mediaRtpPortDao, VirtualPortInterfaceService virtualPortInterfaceService,
			MediaRtpCodecDao mediaRtpCodecDao, CctUserService cctUserService, NetIfaceAddrTypeDao netIfaceAddrTypeDao,
			CctStationDao cctStationDao, SipStackCfgDao sipStackCfgDao, SipStackUsersDao sipStackUsersDao, PsPortInfoDao psPortInfoDao, MediaRtpCryptoDAO mediaRtpCryptoDAO) {
		this.psVirtAddrDao = psVirtAddrDao;
		this.cctPortDao = cctPortDao;
		this.netInterfaceBindDao = netInterfaceBindDao;
		this.cctPortTypeDao = cctPortTypeDao;
		this.terminalService = terminalService;
		this.cctPropertiesDao = cctPropertiesDao;
		this.cctRouterService = cctRouterService;
		this.secDigestRealmDao = secDigestRealmDao;
		this.mediaRtpPortDao = mediaRtpPortDao;
		this.virtualPortInterfaceService = virtualPortInterfaceService;
		this.mediaRtpCodecDao = mediaRtpCodecDao;
		this.cctUserService = cctUserService;
		this.netIfaceAddrTypeDao = netIfaceAddrTypeDao;
		this.cctStationDao = cctStationDao;
		this.sipStackCfgDao = sipStackCfgDao;
		this.sipStackUsersDao = sipStackUsersDao;
		this.psPortInfoDao = psPortInfoDao;
		this.mediaRtpCryptoDAO = mediaRtpCryptoDAO;
	}
	
	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",  backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public PortJson createPort(PortJson portJson) {
		// Both values are needed further down: the domain builds the realm and local domain name,
		// and remapSipType rejects any type other than PROXY or GATEWAY.
		Validate.notNull(portJson.getDomain(), "domain");
		Validate.notNull(portJson.getSipType(), "sipType");

		// The new port's properties point to the paging router, so that router must exist or be
		// created before the port rows are written.
		Integer voipRouterId = cctRouterService.createOrGetRouterByName(VOIP_ROUTER_NAME, false);

		// The returned virtual address id is the key that every later step in this method uses, so
		// all of them must come after this call.
		Integer portId = createPort(portJson.getName(), PsPortProtocolStackId.SIP_STACK.getCode(), SIP_GROUP_NAME, voipRouterId);

		createNetInterfaceBind(portId);
		createMediaRtpPort(portId);
		cctRouterService.createOrGetRouterByName(SIP_ROUTER_NAME, true);
		SipStackECfgType sipType = remapSipType(portJson.getSipType());
		createSipStackCfg(portId, portJson.getDomain(), sipType);
		// The four default audio codecs get priorities 100 down to 97, with L16_MONO preferred and
		// PCMU last. Each keeps the same static payload number as its CODECS_TO_DEFAULT_PT entry,
		// so setCodecs' payload check holds for them.
		addCodec(portId, SdpERtpCodec.L16_MONO, 100, 11);
		addCodec(portId, SdpERtpCodec.G722, 99, 9);
		addCodec(portId, SdpERtpCodec.PCMA, 98, 8);
		addCodec(portId, SdpERtpCodec.PCMU, 97, 0);
		virtualPortInterfaceService.getRtpInterface(portId, "Primary");

		// Two SRTP suites are stored for the port; the suite with the 80-bit authentication tag
		// gets priority 100 over the 32-bit one at 99.
		List<MediaRtpCrypto> cryptos = prepareDefaultMediaRtpCryptos(portId);
		cryptos.forEach(crypto -> mediaRtpCryptoDAO.store(crypto));

		// Only the id is filled in; the other fields are returned as the caller sent them.
		portJson.setId(portId);
		return portJson;
	}

	/**
	 * Matching is by exact enum name, so "proxy" or "GATEWAY " throws IllegalArgumentException.
	 * getPorts and createPort both go through here.
	 */
	private SipStackECfgType remapSipType(String sipType) {
		if (SipStackECfgType.PROXY.name().equals(sipType)) return SipStackECfgType.PROXY;
		else if (SipStackECfgType.GATEWAY.name().equals(sipType)) return SipStackECfgType.GATEWAY;
		else throw new IllegalArgumentException("Unsupported type " + sipType);
	}

	private void createSipStackCfg(Integer portId, String domain, SipStackECfgType type) {
		SipStackCfg sipStackCfg = new SipStackCfg();
		Integer realmId = createRealm("registrar@" + domain);
		sipStackCfg.setRealmid(realmId);
		sipStackCfg.setTypeEnum(type);
		sipStackCfg.setPort(portId);
		sipStackCfg.setTlsEnable(false);
		// New ports start with TLS off, authentication required and registrar expiry bounds of 30
		// and 120. getPortSip reports these, and updatePortSip can change them only for PROXY
		// ports.
		sipStackCfg.setAuthrequired(true);
		sipStackCfg.setRegistrarMinexpiry(30);
		sipStackCfg.setRegistrarMaxexpiry(120);
		sipStackCfg.setLocaldomainname(domain);
		sipStackCfgDao.save(sipStackCfg);
	}

	private Integer createRealm(String name) {
		SecDigestRealms realmx = new SecDigestRealms();
		realmx.setRealm(name);
		// Relies on saveRealm filling in the id of the passed object; callers store that id as the
		// config's realmid.
		secDigestRealmDao.saveRealm(realmx);
		return realmx.getId();
	}

	private Integer createPort(String portName, int psPortProtocolStackId, String portTypeName, Integer routerNumber) {
		PsVirtAddr psVirtAddr = new PsVirtAddr();
		psVirtAddr.setName(portName);
		psVirtAddr.setStackid(psPortProtocolStackId);
		// The virtual address row is saved first because the virtaddr read back from it becomes
		// the id of the CctPorts row and the return value.
		psVirtAddrDao.save(psVirtAddr);

		// Port types are shared by name: the first port of a type creates it with its own empty
		// properties row, and later ports reuse it.
		CctPortTypes cctPortType = cctPortTypeDao.findByName(portTypeName).orElseGet(() -> {
			CctProperties cctProperties1 = new CctProperties();
			cctPropertiesDao.saveCctProperties(cctProperties1);
			CctPortTypes cctPortTypeX = new CctPortTypes();
			cctPortTypeX.setName(portTypeName);
			cctPortTypeX.setPropertiesid(cctProperties1.getId());
			cctPortTypeDao.save(cctPortTypeX);
			return cctPortTypeX;
		});

		CctProperties cctProperties = new CctProperties();
		// A null router leaves the port's properties without an outbound destination, which is the
		// case for the VoIP port made by createOrGetPort.
		if(routerNumber != null) {
			cctProperties.setOutdestId(routerNumber);
			cctProperties.setOutdestType(8);
		}
		cctPropertiesDao.saveCctProperties(cctProperties);

		CctPorts cctPort = new CctPorts();
		// The circuit port reuses the virtual address id, and its properties row was saved just
		// above so that its id is set here.
		cctPort.setId(psVirtAddr.getVirtaddr());
		cctPort.setPorttypeid(cctPortType.getId());
		cctPort.setPropertiesid(cctProperties.getId());
		cctPortDao.saveCctPort(cctPort);
		return psVirtAddr.getVirtaddr();
	}

	/**
	 * Builds the two crypto rows without saving them; createPort stores each one.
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

	private void createNetInterfaceBind(int portId) {
		// The port is bound as a SIP_STACK object to the address type named "Primary", the same
		// name passed to getRtpInterface in createPort.
		NetInterfaceAddrType netInterfaceAddrType = netIfaceAddrTypeDao.getNetInterfaceAddrType("Primary");
		NetInterfaceBind netInterfaceBind = new NetInterfaceBind();
		netInterfaceBind.setObjecttype(NetEInterfaceBindType.SIP_STACK.getCode());
		Integer aadrTypeId = netInterfaceAddrType.getId();
		netInterfaceBind.setAddrtypeid(aadrTypeId);
		netInterfaceBind.setObjectid(portId);
		netInterfaceBindDao.saveNetInterfaceBind(netInterfaceBind);
	}

	private void createMediaRtpPort(int virtaddr) {
		MediaRtpPort mediaRtpPort = new MediaRtpPort();
		// The codes are added, which equals a bitwise OR only while the two flags share no bit.
		// getMediaRtpPort tests FULL_TRANSCODING first, so a new port reports FULL_TRANSCODING.
		mediaRtpPort.setFlags(MediaBRtpPortFlags.FULL_TRANSCODING.getCode() + MediaBRtpPortFlags.SYMM_SEND.getCode());
		mediaRtpPort.setVirtaddr(virtaddr);
		mediaRtpPort.setLongtermglitch(DEFAULT_LONG_TERM_GLITCH);
		mediaRtpPortDao.saveRtpPort(mediaRtpPort);
	}

	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",  backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public void updatePort(Integer id, PortJson portJson) {
		// sipType must be present, but this method does not change it; only the name and the local
		// domain are written. The realm keeps the name it was created with.
		Validate.notNull(portJson.getDomain(), "domain");
		Validate.notNull(portJson.getSipType(), "sipType");
		PsVirtAddr psVirtAddr = psVirtAddrDao.loadPsVirt(id);
		psVirtFromJson.accept(portJson, psVirtAddr);
		// The id is set on the loaded object before saving, so the save targets the port named in
		// the path whatever the mapping did.
		psVirtAddr.setVirtaddr(id);
		psVirtAddrDao.save(psVirtAddr);
		SipStackCfg sipStackCfg = sipStackCfgDao.load(id);
		sipStackCfg.setLocaldomainname(portJson.getDomain());
		sipStackCfgDao.save(sipStackCfg);
	}

	@Override
	public PortJson getPort(Integer id) {
		PsVirtAddr psVirtAddr = psVirtAddrDao.loadPsVirt(id);
			PortJson sipPortBasicJson = new PortJson();
			sipPortBasicJson.setId(id);
			sipPortBasicJson.setName(psVirtAddr.getName());
			psVirtToJson.accept(psVirtAddr,sipPortBasicJson);
			SipStackCfg sipStackCfg = sipStackCfgDao.load(id);
			sipPortBasicJson.setSipType(sipStackCfg.getTypeEnum().name());
			// Status comes from the port info row and is left unset when no such row exists yet.
			Optional<PsPortInfo> psPortInfoOpt = psPortInfoDao.loadByVirtaddr(id);
			if(psPortInfoOpt.isPresent()) {
				PsPortInfo psPortInfo = psPortInfoOpt.get();
				sipPortBasicJson.setStatus(psPortInfo.getStateattrEnum().name());
			}
			sipPortBasicJson.setDomain(sipStackCfg.getLocaldomainname());

		return sipPortBasicJson;
	}

	@Override
	public List<PortJson> getPorts(String sipTypee) {
		// Unsupported type strings fail in remapSipType before any query runs.
		SipStackECfgType sipType = remapSipType(sipTypee);
		List<SipStackCfg> sipStackCfgs = sipStackCfgDao.loadMany(sipType);
		List<PortJson> result = new ArrayList<>();
		for (SipStackCfg sipStackCfg : sipStackCfgs){
			PortJson portJson = new PortJson();
			portJson.setId(sipStackCfg.getPort());
			// Name and status come from the virtual address and port info objects reached through
			// the stack config, so no separate load is needed for each port.
			portJson.setName(sipStackCfg.getPsVirtAddr().getName());
			portJson.setSipType(sipStackCfg.getTypeEnum().name());
			if(sipStackCfg.getPsPortInfo() != null) {
				portJson.setStatus(sipStackCfg.getPsPortInfo().getStateattrEnum().name());
			}
			portJson.setDomain(sipStackCfg.getLocaldomainname());
			result.add(portJson);
		}
		return result;
	}

	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",  backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public void deletePort(Integer id) {
		// Terminals are removed first, each under this port id. Then the stack config is read for
		// its realm id before the realm and the config are deleted, and the virtual address goes
		// last.
		List<SipStackUsers> users = sipStackUsersDao.loadByVirtaddr(id);
		for(SipStackUsers sipStackUser : users) {
			terminalService.deleteTerminal(id, sipStackUser.getId());
		}
		SipStackCfg sipStackCfg = sipStackCfgDao.load(id);
		secDigestRealmDao.delete(sipStackCfg.getRealmid());
		sipStackCfgDao.deleteByPort(id);
		psVirtAddrDao.deleteByVirtaddr(id);
	}

	@Override
	public PortSipJson getPortSip(Integer id) {
		PortSipJson sipPortBasicJson = new PortSipJson();
		SipStackCfg sipStackCfg = sipStackCfgDao.load(id);
		sipCfgToJson.accept(sipStackCfg,sipPortBasicJson);
		// Registrar expiry fields are filled only for PROXY ports; for GATEWAY ports they stay
		// unset, matching the null values that updatePortSip requires for them.
		if(sipStackCfg.getTypeEnum() == SipStackECfgType.PROXY) {
			sipProxyToJson.accept(sipStackCfg,sipPortBasicJson);
		}else if(sipStackCfg.getTypeEnum() == SipStackECfgType.GATEWAY) {
		}

		return sipPortBasicJson;
	}

	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",  backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public void updatePortSip(Integer id, PortSipJson sipPortBasicJson) {
		SipStackCfg sipStackCfg = sipStackCfgDao.load(id);
		// The type is read from the stored config before the mapping runs, and the mapping never
		// changes the type, so the payload cannot switch a port between proxy and gateway.
		SipStackECfgType type = sipStackCfg.getTypeEnum();
		sipCfgFromJson.accept(sipPortBasicJson,sipStackCfg);
		if(type == SipStackECfgType.PROXY) {
			sipProxyFromJson.accept(sipPortBasicJson,sipStackCfg);
		}else if(type == SipStackECfgType.GATEWAY) {
			// Gateways have no registrar expiry, so any value sent for it is rejected with an
			// invalid-value error before anything is saved.
			if(sipPortBasicJson.getMinExpiry()!=null) throw AxisErrorException.reportInvalidValue("minExpiry", "minExpiry must be null for gateways");
			if(sipPortBasicJson.getMaxExpiry()!=null) throw AxisErrorException.reportInvalidValue("maxExpiry", "maxExpiry must be null for gateways");
		}
		// The domain is always overwritten, even with null, since updatePortSip does not validate
		// it.
		sipStackCfg.setLocaldomainname(sipPortBasicJson.getDomain());
		sipStackCfgDao.save(sipStackCfg);
	}

	/**
	 * The mappers below are instance fields so that the JSON and entity copying stays in one
	 * place; the *ToJson ones fill a response and the *FromJson ones overwrite entity fields.
	 */
	BiConsumer<PsVirtAddr,PortJson> psVirtToJson =  new BiConsumer<PsVirtAddr,PortJson>() {
		@Override
		public void accept(PsVirtAddr psVirtAddr, PortJson sipPortNameJson) {
			sipPortNameJson.setName(psVirtAddr.getName());
		} 
	};
	BiConsumer<PortJson,PsVirtAddr>  psVirtFromJson = new BiConsumer<PortJson,PsVirtAddr>() {
		@Override
		public void accept(PortJson sipPortNameJson, PsVirtAddr psVirtAddr) {
			psVirtAddr.setName(sipPortNameJson.getName());
		}
	};

	BiConsumer<SipStackCfg, PortSipJson> sipCfgToJson = new BiConsumer<SipStackCfg,PortSipJson>() {
		@Override
		public void accept(SipStackCfg sipStackCfg, PortSipJson sipPortBasicJson) {
			sipPortBasicJson.setSipTcpPort(sipStackCfg.getTcpPort());
			sipPortBasicJson.setSipTlsPort(sipStackCfg.getTlsPort());
			sipPortBasicJson.setSipUdpPort(sipStackCfg.getUdpPort());
			sipPortBasicJson.setTcp(sipStackCfg.getTcpEnable());
			sipPortBasicJson.setUdp(sipStackCfg.getUdpEnable());
			sipPortBasicJson.setTls(sipStackCfg.getTlsEnable());
			sipPortBasicJson.setRequireAuthorisation(sipStackCfg.getAuthrequired());
			sipPortBasicJson.setDomain(sipStackCfg.getLocaldomainname());
		} 
	};

	BiConsumer<PortSipJson,SipStackCfg>  sipCfgFromJson = new BiConsumer<PortSipJson,SipStackCfg>() {
		@Override
		public void accept(PortSipJson sipPortBasicJson, SipStackCfg sipStackCfg) {
			// Every field is copied as sent, so a field left out of the payload overwrites the
			// stored value with null.
			sipStackCfg.setTcpPort(sipPortBasicJson.getSipTcpPort());
			sipStackCfg.setUdpPort(sipPortBasicJson.getSipUdpPort());
			sipStackCfg.setTlsPort(sipPortBasicJson.getSipTlsPort());
			sipStackCfg.setTcpEnable(sipPortBasicJson.getTcp());
			sipStackCfg.setUdpEnable(sipPortBasicJson.getUdp());
			sipStackCfg.setTlsEnable(sipPortBasicJson.getTls());
			sipStackCfg.setAuthrequired(sipPortBasicJson.getRequireAuthorisation());
			// A realm is created only when the config has none. In that case it is named with the
			// plain domain, e.g. "example.org", not the "registrar@" form that createSipStackCfg
			// uses.
			if(sipStackCfg.getRealmid() == null) {
				sipStackCfg.setRealmid(createRealm(sipPortBasicJson.getDomain()));
			}
		}
	};

	BiConsumer<SipStackCfg, PortSipJson> sipProxyToJson = new BiConsumer<SipStackCfg,PortSipJson>() {
		@Override
		public void accept(SipStackCfg sipProxy, PortSipJson sipPortBasicJson) {
			sipPortBasicJson.setMinExpiry(sipProxy.getRegistrarMinexpiry());
			sipPortBasicJson.setMaxExpiry(sipProxy.getRegistrarMaxexpiry());
		} 
	};

	BiConsumer<PortSipJson,SipStackCfg>  sipProxyFromJson = new BiConsumer<PortSipJson,SipStackCfg>() {
		@Override
		public void accept(PortSipJson sipPortBasicJson, SipStackCfg sipProxy) {
			// Both bounds are taken as sent, with no check between min and max.
			sipProxy.setRegistrarMinexpiry(sipPortBasicJson.getMinExpiry());
			sipProxy.setRegistrarMaxexpiry(sipPortBasicJson.getMaxExpiry());
		}
	};

	@Override
	public MediaRtpPortJson getMediaRtpPort(Integer id) {
		MediaRtpPort mediaRtpPort = mediaRtpPortDao.getMediaRtpPort(id);
		MediaRtpPortJson mediaRtpPortJson = new MediaRtpPortJson();
		// Checks go in a fixed order: FULL_TRANSCODING, then NET_TRANSCODING, then SYMM_SEND. A
		// port stored with FULL_TRANSCODING and SYMM_SEND reports FULL_TRANSCODING, and one with
		// only SYMM_SEND reports SYMM_SEND. If none of the three bits is set,
		// IllegalStateException is thrown.
		if((mediaRtpPort.getFlags() & MediaBRtpPortFlags.FULL_TRANSCODING.getCode())>0) {
			mediaRtpPortJson.setMediationType(MediaBRtpPortFlags.FULL_TRANSCODING.name());
		}else if((mediaRtpPort.getFlags() & MediaBRtpPortFlags.NET_TRANSCODING.getCode())>0) {
			mediaRtpPortJson.setMediationType(MediaBRtpPortFlags.NET_TRANSCODING.name());
		}else if((mediaRtpPort.getFlags() & MediaBRtpPortFlags.SYMM_SEND.getCode())>0) {
			mediaRtpPortJson.setMediationType(MediaBRtpPortFlags.SYMM_SEND.name());
		}else {
			throw new IllegalStateException("Unknown flag "+mediaRtpPort.getFlags()+" is in database");
		}
		return mediaRtpPortJson;
	}

	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",  backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public void setMediaRtpPort(Integer id, MediaRtpPortJson mediaRtpPortJson) {
		Validate.notNull(mediaRtpPortJson.getMediationType(), "mediationType");
		MediaRtpPort mediaRtpPort = mediaRtpPortDao.getMediaRtpPort(id);
		// The mediation type name is turned into its MediaBRtpPortFlags code. The stored flags are
		// replaced, not merged, and SYMM_SEND is always kept, so sending "NET_TRANSCODING" stores
		// NET_TRANSCODING with SYMM_SEND, which reads back as NET_TRANSCODING.
		int mask = EnumAdapter.code("MediaBRtpPortFlags",mediaRtpPortJson.getMediationType());
		mediaRtpPort.setFlags(MediaBRtpPortFlags.SYMM_SEND.getCode() | mask);
		mediaRtpPortDao.saveRtpPort(mediaRtpPort);
	}


	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",  backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public MediaRtpCodecDataJson addCustomCodec(Integer id, MediaRtpCodecDataJson json) {
		Integer payloadType = json.getPayloadType();
		Validate.notNull(payloadType, "payloadType");
		// Custom codecs may only use the dynamic payload range; 96 and 127 are accepted, while 95
		// or 128 are rejected.
		if(payloadType< 96 || payloadType > 127) {
			throw AxisErrorException.reportInvalidValue("payloadType", "Custom (dynamic) payload type must be in range 96..127");
		}
		// A codec sent as disabled is not stored; the input comes back unchanged and with no id. A
		// null enabled flag counts as enabled.
		if(Boolean.FALSE.equals(json.getEnabled())) return json;
		List<MediaRtpCodec> codecs = mediaRtpCodecDao.loadCodecs(id);
		// The new codec goes one above the current highest priority, so it becomes the top choice;
		// for example, priorities 97..100 give it 101, and a port with no codecs gives it 1.
		Optional<Integer> maxOpt = codecs.stream().map(c -> c.getPriority()).max((v1,v2)->v1-v2);
		int maxPriority = 1;
		if(maxOpt.isPresent()) {
			maxPriority = maxOpt.get()+1;
		}
		MediaRtpCodec mediaRtpCodec = new MediaRtpCodec();
		mediaRtpCodec.setPriority(maxPriority);
		mediaRtpCodec.setVirtaddr(id);
		mediaRtpCodec.setPayloadtype(payloadType);
		// The codec name must exactly match an SdpERtpCodec constant; otherwise valueOf throws
		// IllegalArgumentException.
		mediaRtpCodec.setCodec(SdpERtpCodec.valueOf(json.getCodec()).getCode());
		mediaRtpCodec.setPackettime(json.getPackettime());
		mediaRtpCodecDao.save(mediaRtpCodec);
		json.setId(mediaRtpCodec.getId());
		return json;
	}

	@Override
	public MediaRtpCodecsJson getAudioCodecs(Integer id) {
		return getCodecs(id, SUPPORTED_AAM_AUDIO_CODECS);
	}

	/**
	 * Builds a list in two passes: first every stored codec of this kind, plus any custom codec,
	 * marked enabled in stored order; then each supported codec with no stored row, marked
	 * disabled with its default payload type. For the audio list, stored PCMA and H263 rows give
	 * enabled PCMA (H263 is skipped), then disabled PCMU 0, G722 9 and L16_MONO 11.
	 */
	private MediaRtpCodecsJson getCodecs(Integer id, List<String> supportedCodecs) {
		psVirtAddrDao.loadPsVirt(id);
		List<MediaRtpCodec> codecs = mediaRtpCodecDao.loadCodecs(id);
		MediaRtpCodecsJson mediaRtpCodecsJson = new MediaRtpCodecsJson();
		List<MediaRtpCodecJson> codecsJson = new ArrayList<>();
		for(MediaRtpCodec mediaRtpCodec : codecs ) {
			MediaRtpCodecJson mediaRtpCodecJson = new MediaRtpCodecJson();
			// A stored code that matches no SdpERtpCodec constant aborts the whole listing with
			// IllegalStateException.
			SdpERtpCodec findCodecByCodeInEnum = findCodecByCodeInEnum(mediaRtpCodec.getCodec());
			// skip a supported codec of the other kind; custom codecs are listed with both
			if(!supportedCodecs.contains(findCodecByCodeInEnum.name()) && CODECS_TO_DEFAULT_PT.containsKey(findCodecByCodeInEnum.name())) continue;
			mediaRtpCodecJson.setCodec(findCodecByCodeInEnum.name());
			mediaRtpCodecJson.setEnabled(true);
			mediaRtpCodecJson.setPayloadType(mediaRtpCodec.getPayloadtype());
			mediaRtpCodecJson.setId(mediaRtpCodec.getId());
			codecsJson.add(mediaRtpCodecJson);
		}
		for(String supportedCodec : supportedCodecs) {
			SdpERtpCodec codecEnum = SdpERtpCodec.valueOf(supportedCodec);
			// Matching is by codec code, so a stored row under any payload type or id counts as
			// present.
			Optional<MediaRtpCodec> existsOpt = codecs.stream().filter(c -> c.getCodec().equals(codecEnum.getCode())).findAny();
			if(existsOpt.isPresent()) continue;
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
	 * Linear scan over all constants, comparing numeric codes.
	 */
	private SdpERtpCodec findCodecByCodeInEnum(int code) {
		SdpERtpCodec[] values = SdpERtpCodec.values();
		for(SdpERtpCodec sdpERtpCodec : values) {
			if(sdpERtpCodec.getCode() == code) return sdpERtpCodec;
		}
		throw new IllegalStateException("Configured codec "+code+ " doesn't exist among supported codecs");
	}

	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",  backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public void setAudioCodecs(Integer id, MediaRtpCodecsJson audioCodecs) {
		setCodecs(id, audioCodecs, SUPPORTED_AAM_AUDIO_CODECS);
	}


	/**
	 * Two phases. The first deletes stored codecs of this kind unless their id is sent with
	 * enabled true. The second walks the sent list in order, giving each enabled supported codec a
	 * falling priority starting below 100. Codecs outside this kind, such as video entries in an
	 * audio call or custom codecs, are never deleted or reordered here.
	 */
	private void setCodecs(Integer id, MediaRtpCodecsJson audioCodecs, List<String> supportedCodecs) {
		psVirtAddrDao.loadPsVirt(id);
		List<SdpERtpCodec> codecs = Arrays.asList(SdpERtpCodec.values());
		List<SdpERtpCodec> relevantCodecs = codecs.stream().filter(c -> supportedCodecs.contains(c.name())).collect(Collectors.toList());
		List<Integer> codes = relevantCodecs.stream().map(c -> c.getCode()).collect(Collectors.toList());
		List<MediaRtpCodecJson> passedCodecs = audioCodecs.getCodecs();

		// delete stored codecs of this kind that are not passed as enabled
		List<MediaRtpCodec> loadCodecs = mediaRtpCodecDao.loadCodecs(id);
		for(MediaRtpCodec mediaRtpCodec : loadCodecs) {
			if(!codes.contains(mediaRtpCodec.getCodec())) {
				continue;
			}
			boolean found = false;
			for(MediaRtpCodecJson mediaRtpCodecJson : passedCodecs) {
				// Entries without an id are new codecs and cannot keep a stored row alive.
				if(mediaRtpCodecJson.getId() == null) {
					continue;
				}
				if(mediaRtpCodecJson.getId().equals(mediaRtpCodec.getId())) {
					if(Boolean.TRUE.equals(mediaRtpCodecJson.getEnabled())) {
						found = true;
						break;
					}
				}
			}
			// A stored row is also deleted when it is sent with enabled false or null, or left out
			// of the list.
			if(!found) {
				mediaRtpCodecDao.delete(mediaRtpCodec.getId());
			}
		}
	
		int priority=100;
		for(MediaRtpCodecJson mediaRtpCodecJson : passedCodecs) {
			// Every sent entry, even one of the other kind, has its name looked up as an
			// SdpERtpCodec name before being filtered by kind.
			int code = EnumAdapter.code("SdpERtpCodec",mediaRtpCodecJson.getCodec());
			if(!codes.contains(code)) continue;
			// A null enabled flag counts as enabled here, unlike in the deletion phase, which
			// needs it to be true.
			if(Boolean.FALSE.equals(mediaRtpCodecJson.getEnabled())) continue;
			// Example: for [PCMU id 5 enabled, G722 no id enabled], PCMU is stored at 99; G722 is
			// lowered a second time in the new-codec branch and saved at 97 with payload type 9.
			priority--;
			if(mediaRtpCodecJson.getId() == null) {
				MediaRtpCodec mediaRtpCodec = new MediaRtpCodec();
				priority--;
				mediaRtpCodec.setPriority(priority);
				mediaRtpCodec.setVirtaddr(id);
				mediaRtpCodec.setCodec(code);
				Integer payloadType = mediaRtpCodecJson.getPayloadType();
				Integer appropriatePayloadType = CODECS_TO_DEFAULT_PT.get(mediaRtpCodecJson.getCodec());
				// A new codec takes its default static payload type; any other value sent, e.g. 96
				// for PCMU, is rejected, since custom payload types go through addCustomCodec.
				if(payloadType == null) {
					payloadType = appropriatePayloadType;
				} else if(!payloadType.equals(appropriatePayloadType)) {
					throw AxisErrorException.reportInvalidValue("codecs.payloadType", "Default payload type for "+mediaRtpCodecJson.getCodec()+" must be "+appropriatePayloadType);
				}
				mediaRtpCodec.setPayloadtype(payloadType); // set static PT's
				mediaRtpCodecDao.save(mediaRtpCodec);
			}else {
				Optional<MediaRtpCodec> mediaRtpCodecOpt = loadCodecs.stream().filter(c -> c.getId().equals(mediaRtpCodecJson.getId())).findAny();
				// An id that matched no stored row is skipped without error, but the priority slot
				// it took has already been spent.
				if(mediaRtpCodecOpt.isEmpty()) continue;
				MediaRtpCodec mediaRtpCodec = mediaRtpCodecOpt.get();
				mediaRtpCodec.setPriority(priority);
				mediaRtpCodecDao.save(mediaRtpCodec);
			}
		}
	}

	@Override
	public MediaRtpCodecsJson getVideoCodecs(Integer id) {
			List<String> supportedCodecs = SUPPORTED_AAM_VIDEO_CODECS;
			return getCodecs(id, supportedCodecs);
	}

	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",  backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public void setVideoCodecs(Integer id, MediaRtpCodecsJson videoCodecs) {
		List<String> supportedCodecs = SUPPORTED_AAM_VIDEO_CODECS;
		setCodecs(id, videoCodecs, supportedCodecs);
	}

	@Override
	public PortAdvancedJson getAdvanced(Integer id) {
		PortAdvancedJson sipAdvancedJson = new PortAdvancedJson();
		// The response is the same for every id: contact rewrite is reported as false.
		sipAdvancedJson.setAllowContactRewrite(false);
		return sipAdvancedJson;
	}

	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",  backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public void setAdvanced(Integer id,	PortAdvancedJson sipAdvancedJson) {
		// not implemented
	}

	/**
	 * Writes one codec row directly, without the supported-list or payload checks that setCodecs
	 * applies.
	 */
	private void addCodec(int virtaddr, SdpERtpCodec typeCodec, int priority, int payloadType) {
		MediaRtpCodec codecPers = new MediaRtpCodec();
		codecPers.setCodec(typeCodec.getCode());
		codecPers.setPriority(priority);
		codecPers.setPayloadtype(payloadType);
		codecPers.setVirtaddr(virtaddr);
		mediaRtpCodecDao.save(codecPers);
	}

	private Integer createOrGetPort(String portName, int psPortProtocolStackId, String portTypeName, Integer routerNumber) {
		// Lookup uses both name and protocol stack, so a SIP port with the same name is not
		// reused; a missing port is created with the given type and router.
		Optional<PsVirtAddr> psVirtAddrOpt = psVirtAddrDao.findByNameAndStack(portName, psPortProtocolStackId);
		if(psVirtAddrOpt.isPresent()) {
			return psVirtAddrOpt.get().getVirtaddr();
		}else {
			return createPort(portName, psPortProtocolStackId, portTypeName, routerNumber);
		}
	}

	@Override
	@Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",  backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
	public PortRouterUserNumber createVoipPort(String name, String phoneNumber) {
		// Every call shares the one port named pagingVoipPort on the AAM_VOIP stack; only the
		// first call creates it, with no router on its properties.
		Integer vpId = createOrGetPort(VOIP_VP_NAME, PsPortProtocolStackId.AAM_VOIP.getCode(), VOIP_GROUP_NAME, null);
		Integer routerId = cctRouterService.createOrGetRouterByName(VOIP_ROUTER_NAME, false);
		// The user is added to the group with the same name as the port type, and its id links the
		// station and the router number created below.
		Integer userId = cctUserService.createCctUserInGroup(vpId, name, phoneNumber, VOIP_GROUP_NAME);
		CctStations cctStation = new CctStations();
		cctStation.setName(name);
		cctStation.setStationclass(CcESc.NORMAL.getCode());
		cctStation.setUserid(userId);
		cctStation.setOwnerPortid(vpId);
		// The station is owned by the shared port and tied to the new user, with the NORMAL
		// station class.
		cctStationDao.saveCctStation(cctStation);
		// The phone number is routed to the user through the paging router found or created above.
		Integer routerNumberId = cctRouterService.createCctRoutersNumber(userId, routerId, phoneNumber);

		// Returns all four ids so the caller can refer to the port, router, user and number entry
		// without looking them up again.
		PortRouterUserNumber portRouterUserNumber = new PortRouterUserNumber();
		portRouterUserNumber.setVirtaddr(vpId);
		portRouterUserNumber.setRouterId(routerId);
		portRouterUserNumber.setUserId(userId);
		portRouterUserNumber.setRouterNumberId(routerNumberId);
		return portRouterUserNumber;
	}
}
