/*
 * Holds admin configuration: the IP ranges of the private leader site's property address
 * container, the config port of the message channel's TCP server, and the password of the
 * logged-in admin account. Reads map database entities into JSON objects. Each update reloads the
 * entity, applies the JSON and saves it, and is retried on SaveException using the
 * spring.datasource.retry properties. updateGlobalServer parses a range string and hands it to
 * saveContainerRanges, which swaps the whole range list. Logins found by loadUserByUsername always
 * get ROLE_ADMIN.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.GlobalServerJson;
import com.dortedex.aam.admin.api.json.NetManagementJson;
import com.dortedex.aam.admin.api.json.UserJson;
import com.dortedex.aam.admin.auxil.dao.NnUsers;
import com.dortedex.aam.admin.auxil.dao.WebUserDao;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.MsgbtChan;
import com.dortedex.aam.admin.db.model.sub.NetAddrContainer;
import com.dortedex.aam.admin.db.model.sub.NetAddrRange;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.MsgbtChanDao;
import com.dortedex.aam.admin.orm.dao.NetAddrContainerDao;
import com.dortedex.aam.admin.util.IPRange;
import com.dortedex.aam.admin.util.IPRangeUtil;

import cz.nn.common.basic.data.Elvis;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.netspeaker.common.gen.enums.NetEAddrContainerOwnerType;
import cz.nn.netspeaker.common.gen.enums.NetEAddrRangeType;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.security.core.AuthenticatedPrincipal;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ConfigServiceImpl implements ConfigService {
    public static final String USER_ADMIN = "admin";
    public static final String USER_APIADMIN = "apiadmin";
    /**
     * getUsername allows only these names; any other principal makes the admin-user methods throw
     * "Wrong user".
     */
    public static final List<String> SUPPORTED_USERS = List.of(USER_ADMIN, USER_APIADMIN);
    private static final String ROLE_ADMIN = "ROLE_ADMIN";
    /**
     * Always reported as the address type name; it is never read from or written to storage.
     */
    private static final String PREDEFINED_ADDR_NAME = "Primary";
    private final MsgbtChanDao msgbtChanDao;
    private final WebUserDao webUserDao;
    private final NetAddrContainerDao netAddrContainerDao;
    private final AamSiteDao aamSiteDao;

    public ConfigServiceImpl(final MsgbtChanDao msgbtChanDao, final WebUserDao webUserDao,
                             final NetAddrContainerDao netAddrContainerDao, final AamSiteDao aamSiteDao) {
        this.msgbtChanDao = msgbtChanDao;
        this.webUserDao = webUserDao;
        this.netAddrContainerDao = netAddrContainerDao;
        this.aamSiteDao = aamSiteDao;
    }

    @Override
    public GlobalServerJson getGlobalServer() {
        final NetAddrContainer netAddrContainer = getGlobalNetAddrContainer();
        final GlobalServerJson globalServerJson = new GlobalServerJson();
        globalServerJson.setAddrTypeName(PREDEFINED_ADDR_NAME);
        final List<NetAddrRange> ranges = netAddrContainer.getRanges();
        final List<IPRange> ipRanges = new ArrayList<>();
        for (final NetAddrRange netAddrRange : ranges) {
            // Each stored base and size pair becomes an IPRange. IPRangeUtil then joins all of
            // them into the single mcastRange string.
            final IPRange ipRange = new IPRange(netAddrRange.getBase(), netAddrRange.getSize());
            ipRanges.add(ipRange);
        }
        final String ipRangesToString = IPRangeUtil.ipRangesToString(ipRanges);
        globalServerJson.setMcastRange(ipRangesToString);
        return globalServerJson;
    }

    @Override
    public NetManagementJson getNetManagement() {
        final MsgbtChan msgbtChan = msgbtChanDao.getMsgbtChan();
        final NetManagementJson msgbtJson = new NetManagementJson();
        msgbtChanToMsgbtJson.accept(msgbtChan, msgbtJson);
        return msgbtJson;
    }

    /**
     * The whole method is rerun on SaveException, so every attempt reloads the channel before
     * applying the port. The attempt count and delay come from properties, and the bean named
     * retryLogger listens to the retries.
     */
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    @Override
    public void updateNetManagement(final NetManagementJson msgbtJson) {
        final MsgbtChan msgbtChan = msgbtChanDao.getMsgbtChan();
        msgbtJsonToMsgbtChan.accept(msgbtJson, msgbtChan);
        msgbtChanDao.saveMsgbtChan(msgbtChan);

    }

    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    @Override
    public void updateGlobalServer(final GlobalServerJson globalServerJson) {
        // An empty range string is rejected before any parsing or lookup, with "mcastRange" naming
        // the field.
        Validate.notEmpty(globalServerJson.getMcastRange(), "mcastRange");
        final String mcastRange = globalServerJson.getMcastRange();
        final List<IPRange> ipRanges = IPRangeUtil.ipRanges(mcastRange);
        final NetAddrContainer globalNetAddrContainer = getGlobalNetAddrContainer();
        // The owner id read back from the global container is passed on, so saveContainerRanges
        // looks up that same container again by type and owner.
        saveContainerRanges(NetEAddrContainerOwnerType.AAM_PROP, globalNetAddrContainer.getOwnerid(), ipRanges);
    }

    private NetAddrContainer getGlobalNetAddrContainer() {
        final AamSite globalSite = aamSiteDao.getPrivateLeaderSite();
        // The global container is keyed by the AAM_PROP owner type code and the id of the private
        // leader site's aam prop.
        final NetAddrContainer globalNetAddrContainer = netAddrContainerDao.getNetAddrContainer(NetEAddrContainerOwnerType.AAM_PROP.getCode(), globalSite.getAamProp().getId());
        return globalNetAddrContainer;
    }

    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    @Override
    public void saveContainerRanges(final NetEAddrContainerOwnerType ownerType, final Integer ownerId, final List<IPRange> ipRanges) {
        NetAddrContainer netAddrContainer;
        try {
            // Only IllegalArgumentException from the lookup becomes the "not initialized" error;
            // other exceptions pass through unchanged.
            netAddrContainer = netAddrContainerDao.getNetAddrContainer(ownerType.getCode(), ownerId);
        } catch (final IllegalArgumentException e) {
            throw new IllegalStateException("Not initialized net_addr_container, please check this table");
        }
        // Overlap is checked before the container is touched, so the ranges are validated before
        // anything is replaced.
        IPRangeUtil.validateOverlap(ipRanges);

        // A fresh list is built, so the previous ranges are replaced outright rather than merged.
        // Every new range is typed as IP.
        final List<NetAddrRange> netAddrRanges = new ArrayList<>();
        for (final IPRange ipRange : ipRanges) {
            final NetAddrRange netAddrRange = new NetAddrRange();
            netAddrRange.setBase(ipRange.base);
            netAddrRange.setSize(ipRange.size);
            netAddrRange.setType(NetEAddrRangeType.IP.getCode());
            netAddrRanges.add(netAddrRange);
        }
        netAddrContainer.setRanges(netAddrRanges);
        netAddrContainerDao.saveNetAddrContainer(netAddrContainer);
    }


    @Override
    public UserJson getAdminuser() {
        // Works only for the currently authenticated admin or apiadmin; see getUsername.
        final NnUsers adminUser = webUserDao.getUser(getUsername());

        final UserJson userJson = new UserJson();
        userJson.setUsername(adminUser.getUsername());
        return userJson;
    }

    private String getUsername() {
        // The principal can come back as null, and that case is handled together with unknown
        // principal types just below.
        final Object principal = Elvis.elvis(SecurityContextHolder.getContext(), SecurityContext::getAuthentication, Authentication::getPrincipal);
        // a bearer token hands over its principal (AuthenticatedPrincipal) instead of the User of the login
        if (principal != null && (principal instanceof User || principal instanceof AuthenticatedPrincipal)) {
            final String username = principal instanceof User ? ((User) principal).getUsername() : ((AuthenticatedPrincipal) principal).getName();
            // For example, a principal named "operator" fails here with "Wrong user". A null
            // principal or one of another type falls through to "Unable to detect user".
            if (!SUPPORTED_USERS.contains(username)) {
                throw new IllegalStateException("Wrong user");
            }
            return username;
        }
        throw new IllegalStateException("Unable to detect user");
    }

    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = {"retryLogger"})
    @Override
    public void updateAdminuser(final UserJson userJson) {
        // An empty password fails before any database access.
        Validate.notEmpty(userJson.getPassword(), "Password must be populated");
        final NnUsers nnUsers = webUserDao.getUser(getUsername());

        final BCryptPasswordEncoder bCryptPasswordEncoder = new BCryptPasswordEncoder();
        // BCrypt adds a random salt, so saving the same password twice stores different hashes.
        nnUsers.setPassword(bCryptPasswordEncoder.encode(userJson.getPassword()));
        webUserDao.saveAdminUser(nnUsers);
    }

    /**
     * Copies the speaker port into the TCP server's config port. It throws before changing
     * anything when the channel has no TCP server.
     */
    BiConsumer<NetManagementJson, MsgbtChan> msgbtJsonToMsgbtChan = new BiConsumer<NetManagementJson, MsgbtChan>() {

        @Override
        public void accept(final NetManagementJson msgbtJson, final MsgbtChan msgbtChan) {
            if (msgbtChan.getMsgbtLlTcpsrv() == null) {
                throw new IllegalStateException("Not initialized MsgbtLlTcpsrv");
            }
            msgbtChan.getMsgbtLlTcpsrv().setCfgPort(msgbtJson.getSpeakerPort());
        }
    };

    /**
     * Reverse mapping for reads; it reads the config port straight from the channel's TCP server.
     */
    BiConsumer<MsgbtChan, NetManagementJson> msgbtChanToMsgbtJson = new BiConsumer<MsgbtChan, NetManagementJson>() {
        @Override
        public void accept(final MsgbtChan msgbtChan, final NetManagementJson msgbtJson) {
            msgbtJson.setSpeakerPort(msgbtChan.getMsgbtLlTcpsrv().getCfgPort());
        }
    };

    @Override
    public UserDetails loadUserByUsername(final String username) throws UsernameNotFoundException {
        // Any failure inside this block, whether from the user lookup or from building the User
        // object, is reported as UsernameNotFoundException.
        try {
            final NnUsers nnUser = webUserDao.getUser(username);

            final Collection<GrantedAuthority> authorities = new ArrayList<>();
            authorities.add(new SimpleGrantedAuthority(ROLE_ADMIN));
            // The stored password is passed as is. updateAdminuser writes it as a bcrypt hash, and
            // every user found here gets the single ROLE_ADMIN authority.
            final User user = new User(username, nnUser.getPassword(), authorities);
            return user;
        } catch (final Exception e) {
            throw new UsernameNotFoundException("No such username exists");
        }
    }
}
