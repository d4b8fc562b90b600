/*
 * Administers audio sources. Each source is a base row holding the common settings plus a propid
 * that points at a type-specific record: RTP settings, a playlist, a net source or a telephony
 * user. Hardware-endpoint sources are linked through bind rows keyed by the source's own id, and
 * input sources keep their bridge settings on the base row itself. Entities and JSON objects are
 * copied into each other by the BiConsumer mapping fields, and getSource dispatches on the stored
 * type to attach the matching sub-object. Creation saves the type-specific record first so its id
 * can become the propid, then the base row, and only then the hardware binds that need the base
 * row's id.
 */
package com.dortedex.aam.admin.service;

import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toSet;

import com.dortedex.aam.admin.api.json.AamAudioProfileJson;
import com.dortedex.aam.admin.api.json.BridgeJson;
import com.dortedex.aam.admin.api.json.GainJson;
import com.dortedex.aam.admin.api.json.HwEndpointJson;
import com.dortedex.aam.admin.api.json.MediaHwBindJson;
import com.dortedex.aam.admin.api.json.NetSourceJson;
import com.dortedex.aam.admin.api.json.PlaylistItemBitJson;
import com.dortedex.aam.admin.api.json.PlaylistItemJson;
import com.dortedex.aam.admin.api.json.PlaylistItemPackJson;
import com.dortedex.aam.admin.api.json.PlaylistJson;
import com.dortedex.aam.admin.api.json.RtpPayloadTypeJson;
import com.dortedex.aam.admin.api.json.SourceJson;
import com.dortedex.aam.admin.api.json.SourceTypeRtpJson;
import com.dortedex.aam.admin.apiweb.v1.controller.sipport.VoipJson;
import com.dortedex.aam.admin.apiweb.v1.controller.source.AudioCodecEnum;
import com.dortedex.aam.admin.db.model.base.AamPlaylistItemBase;
import com.dortedex.aam.admin.db.model.sub.AamAudioProfile;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevControl;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.dortedex.aam.admin.db.model.sub.AamPlaylist;
import com.dortedex.aam.admin.db.model.sub.AamPlaylistItem;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamRtpSource;
import com.dortedex.aam.admin.db.model.sub.AamRtpSourcePt;
import com.dortedex.aam.admin.db.model.sub.CctRoutersNumber;
import com.dortedex.aam.admin.db.model.sub.CctUsers;
import com.dortedex.aam.admin.db.model.sub.MediaHwEndpoint;
import com.dortedex.aam.admin.db.model.sub.MediaHwEndpointBind;
import com.dortedex.aam.admin.db.model.sub.MediaNetSource;
import com.dortedex.aam.admin.db.model.sub.MediaNetSourceEntry;
import com.dortedex.aam.admin.orm.dao.AamAudioProfileDao;
import com.dortedex.aam.admin.orm.dao.AamDevDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamLibraryItemDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistItemDao;
import com.dortedex.aam.admin.orm.dao.AamRtpSourceDao;
import com.dortedex.aam.admin.orm.dao.AamRtpSourcePtDao;
import com.dortedex.aam.admin.orm.dao.MediaHwEndpointBindDao;
import com.dortedex.aam.admin.orm.dao.MediaHwEndpointDao;
import com.dortedex.aam.admin.orm.dao.MediaNetSourceDao;
import com.dortedex.aam.admin.orm.dao.MediaNetSourceEntryDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctRouterNumberDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctUserDao;
import com.dortedex.aam.admin.service.telephony.CctUserService;
import com.dortedex.aam.admin.service.telephony.PortRouterUserNumber;
import com.dortedex.aam.admin.service.telephony.VirtualPortService;
import com.dortedex.aam.admin.util.CollUtil;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.Validate;
import cz.nn.netspeaker.common.gen.enums.MediaEHwEndpointBindType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Read-only transactions at class level cover every method that declares none of its own. Each
 * write method overrides this with REPEATABLE_READ or SERIALIZABLE isolation and a Retryable that
 * repeats the whole call on SaveException. The attempt count and delay come from the
 * spring.datasource.retry properties, and the retry listener bean is named retryLogger. A retried
 * call runs its validations and loads again from the start.
 */
@SuppressWarnings("squid:S1200")
@Service
@Transactional(readOnly = true)
public class SourceServiceImpl implements SourceService {

    private final AamDevSourceDao aamDevSourceDao;

    private final AamRtpSourceDao aamRtpSourceDao;

    private final AamRtpSourcePtDao aamRtpSourcePtDao;

    private final AamPlaylistDao aamPlaylistDao;

    private final AamPlaylistItemDao aamPlaylistItemDao;

    private final MediaNetSourceDao mediaNetSourceDao;

    private final MediaNetSourceEntryDao mediaNetSourceEntryDao;

    private final MediaHwEndpointDao mediaHwEndpointDao;

    private final VirtualPortService virtualPortService;

    private final CctUserService cctUserService;

    private final AamAudioProfileDao aamAudioProfileDao;

    private final AamLibraryItemDao aamLibraryItemDao;

    private final CctUserDao cctUserDao;

    /**
     * Used only by the DevSourceToJson mapper to resolve device string ids, which is why that
     * mapper is an inner class rather than a static field like the other mappers.
     */
    private final AamDevDao aamDevDao;

    private final MediaHwEndpointBindDao mediaHwEndpointBindDao;

    private final CctRouterNumberDao cctRouterNumberDao;

    /**
     * This is the only constructor, so Spring injects all sixteen collaborators through it; it
     * does nothing but store them.
     */
    public SourceServiceImpl(
            AamDevSourceDao aamDevSourceDao,
            AamRtpSourceDao aamRtpSourceDao,
            AamRtpSourcePtDao aamRtpSourcePtDao,
            AamPlaylistDao aamPlaylistDao,
            AamPlaylistItemDao aamPlaylistItemDao,
            MediaNetSourceDao mediaNetSourceDao,
            MediaNetSourceEntryDao mediaNetSourceEntryDao,
            MediaHwEndpointDao mediaHwEndpointDao,
            VirtualPortService virtualPortService,
            CctUserService cctUserService,
            AamAudioProfileDao aamAudioProfileDao,
            AamLibraryItemDao aamLibraryItemDao,
            CctUserDao cctUserDao,
            AamDevDao aamDevDao,
            MediaHwEndpointBindDao mediaHwEndpointBindDao,
            CctRouterNumberDao cctRouterNumberDao) {
            
        this.aamDevSourceDao = aamDevSourceDao;
        this.aamRtpSourceDao = aamRtpSourceDao;
        this.aamRtpSourcePtDao = aamRtpSourcePtDao;
        this.aamPlaylistDao = aamPlaylistDao;
        this.aamPlaylistItemDao = aamPlaylistItemDao;
        this.mediaNetSourceDao = mediaNetSourceDao;
        this.mediaNetSourceEntryDao = mediaNetSourceEntryDao;
        this.mediaHwEndpointDao = mediaHwEndpointDao;
        this.virtualPortService = virtualPortService;
        this.cctUserService = cctUserService;
        this.aamAudioProfileDao = aamAudioProfileDao;
        this.aamLibraryItemDao = aamLibraryItemDao;
        this.cctUserDao = cctUserDao;
        this.aamDevDao = aamDevDao;
        this.mediaHwEndpointBindDao = mediaHwEndpointBindDao;
        this.cctRouterNumberDao = cctRouterNumberDao;
    }

    /**
     * Passes the text query, type, category and zone filters straight to the DAO and maps each
     * entity on the page with DEV_SOURCE_TO_JSON_FUNC. Listed HW_ENDPOINT sources therefore carry
     * an empty hardware object, unlike the bound list that getSource returns.
     */
    @Override
    public Page<SourceJson> getSources(Pageable pageable, String query, NetspkEAamSourceType sourceType, NetspkEAamSourceCategory category, Integer zoneId) {
        final Page<AamDevSource> page = aamDevSourceDao.getAamDevSources(pageable, query, sourceType, category, zoneId);
        return page.map(DEV_SOURCE_TO_JSON_FUNC);
    }

    /**
     * Builds the full detail view of one source, starting from the common fields and the
     * type-specific sub-object.
     */
    @Override
    public SourceJson getSource(Integer streamId) {
        final AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(streamId);

        final SourceJson streamJsonResponse = new SourceJson();
        DEV_SOURCE_TO_JSON.accept(aamDevSource, streamJsonResponse);

        // DEV_SOURCE_TO_JSON has already filled a sub-object from the entity's associations. Each
        // branch here replaces it with one built from a separate load keyed by propid, or by the
        // source id for hardware binds.
        if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.RTP) {
            final AamRtpSource aamRtpSource = aamRtpSourceDao.getAamRtpSource(aamDevSource.getPropid());
            final SourceTypeRtpJson rtpJson = new SourceTypeRtpJson();
            RTP_SOURCE_TO_JSON.accept(aamRtpSource, rtpJson);
            streamJsonResponse.setRtp(rtpJson);

        } else if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.PLAYLIST) {
            final AamPlaylist playlist = aamPlaylistDao.getPlaylist(aamDevSource.getPropid());
            final PlaylistJson playlistJson = new PlaylistJson();
            PLAYLIST_PERS_TO_JSON.accept(playlist, playlistJson);
            streamJsonResponse.setPlaylist(playlistJson);

        } else if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.NET_SOURCE) {
            final MediaNetSource mediaNetSource = mediaNetSourceDao.getNetSource(aamDevSource.getPropid());
            final NetSourceJson netSourceJson = new NetSourceJson();
            NETSOURCE_PERS_TO_JSON.accept(mediaNetSource, netSourceJson);
            streamJsonResponse.setNetSource(netSourceJson);

            // The played flag that NETSOURCE_PERS_TO_JSON derived from the entity's entry list is
            // overwritten here with the result of a direct query. With zero entries loaded it is
            // false; with one or more it is true.
            List<MediaNetSourceEntry> entries = mediaNetSourceEntryDao.loadBySourceId(aamDevSource.getPropid());
            netSourceJson.setPlayed(entries.size() > 0);
        } else if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.HW_ENDPOINT) {
            // Binds are looked up by streamId, not propid, because addHws and addMediaHw store the
            // source id in each bind's objectid.
            final List<MediaHwEndpointBind> binds = mediaHwEndpointBindDao.getBinds(streamId);
            final List<MediaHwBindJson> mediaHwBindJsons = CollUtil.convertList(binds, SOURCE_MEDIA_BIND_TO_JSON, MediaHwBindJson.class);
            final HwEndpointJson hwEndpoint = new HwEndpointJson();
            hwEndpoint.setHws(mediaHwBindJsons);
            streamJsonResponse.setHwEndpoint(hwEndpoint);
        } else if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.PAGING) {
            // For PAGING sources, propid holds the telephony user id; createSource sets it from
            // the user id that createVoipPort returns.
            final CctUsers cctUser = cctUserDao.loadById(aamDevSource.getPropid());
            final VoipJson voipJson = new VoipJson();
            voipJson.setPhoneNumber(cctUser.getInternalnumber());
            streamJsonResponse.setVoip(voipJson);
        } else if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.INPUT) {
            // INPUT sources have no separate record; the bridge settings are read from columns on
            // the base row itself.
            BridgeJson bridge = bridgeToJson(aamDevSource);
            streamJsonResponse.setBridge(bridge);

        } else {
            // A stored type with no branch fails the whole read here, whereas the list mapper just
            // leaves the sub-object out for such a type.
            throw new IllegalArgumentException("SourceType " + aamDevSource.getTypeEnum() + " is not supported");
        }

        return streamJsonResponse;
    }

    /**
     * Mirror of bridgeFromJson: the same four base-row columns are copied, in the opposite
     * direction.
     */
    private static BridgeJson bridgeToJson(AamDevSource aamDevSource) {
        final BridgeJson bridge = new BridgeJson();
        bridge.setAudioProfile(aamDevSource.getAudioprofileid());
        bridge.setInputType(aamDevSource.getInputtypeEnum());
        bridge.setInputGain(aamDevSource.getInputgain());
        bridge.setMicPower(aamDevSource.getMicpower());
        return bridge;
    }

    /**
     * Dereferences the bind's endpoint and node associations for their names, so both must be
     * present on every bind passed in, or the mapping fails with a null dereference.
     */
    BiConsumer<MediaHwEndpointBind, MediaHwBindJson> SOURCE_MEDIA_BIND_TO_JSON = new BiConsumer<MediaHwEndpointBind, MediaHwBindJson>() {
        @Override
        public void accept(MediaHwEndpointBind bind, MediaHwBindJson mediaHwBindJson) {
            mediaHwBindJson.setMediaHwId(bind.getEndpointid());
            mediaHwBindJson.setNodeId(bind.getNodeid());
            mediaHwBindJson.setMediaHwName(bind.getMediaHwEndpoint().getName());
            mediaHwBindJson.setNodeName(bind.getDbItfInstances().getName());

        }
    };

    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    @Override
    public void deleteSource(Integer sourceId) {
        // ensures the source exists
        aamDevSourceDao.getAamDevSource(sourceId);

        // Binds are removed before the base row because they reference the source only through its
        // id in objectid; afterwards nothing points at the deleted source.
        mediaHwEndpointBindDao.removeBinds(sourceId);
        aamDevSourceDao.deleteAamDevSource(sourceId);
    }

    /**
     * Updates a source in place: common fields first, then the type-specific record, with the type
     * itself fixed at creation.
     */
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    @Override
    public void updateSource(Integer streamId, SourceJson streamJson) {
        // Validation runs before any load, so a payload missing the sub-object its type requires
        // is rejected without touching the database.
        validateType(streamJson);
        final AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(streamId);

        // The type cannot change because propid points at a record of the original type; a
        // PLAYLIST source's propid, for instance, means nothing as an RTP source id.
        if (aamDevSource.getTypeEnum() != streamJson.getSourceType()) {
            throw new IllegalArgumentException("Unable to change source type by update");
        }

        // Common fields and, for INPUT, the bridge columns are written onto the loaded entity
        // before it is saved. Any type-specific record is updated only after the base row is
        // saved.
        SOURCE_JSON_TO_PERS.accept(streamJson, aamDevSource);
        if (streamJson.getSourceType() == NetspkEAamSourceType.INPUT) {
            final BridgeJson bridge = streamJson.getBridge();
            Validate.notNull(bridge, "bridge");
            bridgeFromJson(bridge, aamDevSource);
        }
        aamDevSourceDao.saveAamDevSource(aamDevSource);

        if (streamJson.getSourceType() == NetspkEAamSourceType.RTP) {
            // The RTP record is updated field by field, and then its payload types are replaced as
            // a whole by updateRtpPayload rather than merged.
            AamRtpSource aamRtpSource = aamRtpSourceDao.getAamRtpSource(aamDevSource.getPropid());
            RTP_JSON_TO_PERS.accept(streamJson.getRtp(), aamRtpSource);
            aamRtpSourceDao.saveAamRtpSource(aamRtpSource);
            updateRtpPayload(streamJson.getRtp(), aamRtpSource.getId());

        } else if (streamJson.getSourceType() == NetspkEAamSourceType.PLAYLIST) {
            final AamPlaylist aamPlaylist = aamPlaylistDao.getPlaylist(aamDevSource.getPropid());
            // When the request's item list is null, the mapper leaves the loaded playlist items as
            // they are; otherwise it builds a fresh list with sequences spaced 50 apart.
            JSON_TO_PLAYLIST_PERS.accept(streamJson.getPlaylist(), aamPlaylist);
            aamPlaylistDao.saveShallow(aamPlaylist);

        } else if (streamJson.getSourceType() == NetspkEAamSourceType.NET_SOURCE) {
            final MediaNetSource mediaNetSource = mediaNetSourceDao.getNetSource(aamDevSource.getPropid());
            JSON_TO_NETSOURCE_PERS.accept(streamJson.getNetSource(), mediaNetSource);
            mediaNetSourceDao.save(mediaNetSource);
        } else if (streamJson.getSourceType() == NetspkEAamSourceType.HW_ENDPOINT) {
            final HwEndpointJson hwEndpoint = streamJson.getHwEndpoint();
            final List<MediaHwBindJson> hws = hwEndpoint.getHws();
            // Hardware binds are replaced wholesale: every existing bind is removed and the
            // request list is re-added, so an empty list leaves the source with no binds.
            mediaHwEndpointBindDao.removeBinds(aamDevSource.getId());
            addHws(aamDevSource.getId(), hws);

        } else if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.PAGING) {
            Validate.notEmpty(streamJson.getVoip().getPhoneNumber(), "phoneNumber");
            Validate.mustBePhoneNumber(streamJson.getVoip().getPhoneNumber(), "phoneNumber");
            // Passing the source's telephony user id lets the user's own current number pass the
            // uniqueness check, while a number held by another user is rejected.
            validateUniquePhoneNumber(streamJson.getVoip().getPhoneNumber(), aamDevSource.getPropid());
            cctUserService.updateVoipByUserId(aamDevSource.getPropid(), streamJson.getVoip());

        } else if (streamJson.getSourceType() == NetspkEAamSourceType.INPUT) {
            // nothing to do

        } else {
            throw new IllegalArgumentException("SourceType " + streamJson.getSourceType() + " is not supported");
        }
    }

    /**
     * Creates a source and returns it as getSource would report it, including ids assigned during
     * the saves.
     */
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    @Override
    public SourceJson createSource(SourceJson streamJson) {
        validateType(streamJson);
        // A client may not choose the id; Spring's Assert.isNull throws IllegalArgumentException
        // when one is supplied.
        Assert.isNull(streamJson.getId(), "Id must be null when creating source");
        Validate.notNull(streamJson.getName(), "name");

        AamDevSource aamDevSource = new AamDevSource();

        AamRtpSource aamRtpSource = null;
        if (streamJson.getSourceType() == NetspkEAamSourceType.RTP) {
            aamRtpSource = new AamRtpSource();
            RTP_JSON_TO_PERS.accept(streamJson.getRtp(), aamRtpSource);
            // The saved instance returned by the DAO is kept, because its id is needed both as the
            // base row's propid and as the payload rows' source id.
            aamRtpSource = aamRtpSourceDao.saveAamRtpSource(aamRtpSource);
            aamDevSource.setPropid(aamRtpSource.getId());
            // Payload rows are written only after the RTP record exists, because each row stores
            // that record's id.
            updateRtpPayload(streamJson.getRtp(), aamRtpSource.getId());

        } else if (streamJson.getSourceType() == NetspkEAamSourceType.PLAYLIST) {
            // A null item list is allowed and simply creates an empty playlist. When items are
            // present, each must carry a file id before any mapping or saving happens.
            if (streamJson.getPlaylist().getItems() != null) {
                streamJson.getPlaylist().getItems().forEach(this::validatePlaylistItem);
            }

            final AamPlaylist aamPlaylist = new AamPlaylist();
            JSON_TO_PLAYLIST_PERS.accept(streamJson.getPlaylist(), aamPlaylist);
            aamPlaylistDao.save(aamPlaylist);

            // The playlist id is read from the same object after save and becomes the base row's
            // link to its playlist.
            aamDevSource.setPropid(aamPlaylist.getId());

        } else if (streamJson.getSourceType() == NetspkEAamSourceType.NET_SOURCE) {
            final MediaNetSource mediaNetSource = new MediaNetSource();
            JSON_TO_NETSOURCE_PERS.accept(streamJson.getNetSource(), mediaNetSource);
            mediaNetSourceDao.save(mediaNetSource);

            aamDevSource.setPropid(mediaNetSource.getId());

        } else if (streamJson.getSourceType() == NetspkEAamSourceType.HW_ENDPOINT) {
            // nothing to do..
        } else if (streamJson.getSourceType() == NetspkEAamSourceType.PAGING) {
            // Telephony sources need a non-empty, well-formed phone number that no existing router
            // number already uses. createVoipPort then creates the port from the source name and
            // number, and the user id it returns becomes propid.
            Validate.notNull(streamJson.getVoip(), "voip");
            Validate.notEmpty(streamJson.getVoip().getPhoneNumber(), "phoneNumber");
            Validate.mustBePhoneNumber(streamJson.getVoip().getPhoneNumber(), "phoneNumber");
            validateUniquePhoneNumber(streamJson.getVoip().getPhoneNumber(), null);
            PortRouterUserNumber portRouterUserNumber = virtualPortService.createVoipPort(streamJson.getName(),
                    streamJson.getVoip().getPhoneNumber());
            aamDevSource.setPropid(portRouterUserNumber.getUserId());
        } else if (streamJson.getSourceType() == NetspkEAamSourceType.INPUT) {
            final BridgeJson bridge = streamJson.getBridge();
            Validate.notNull(bridge, "bridge");
            // Bridge columns are set on the new base row before the common fields are copied in;
            // the two sets of fields do not overlap, so the order between them does not matter.
            bridgeFromJson(bridge, aamDevSource);

        } else {
            throw new IllegalArgumentException("SourceType " + streamJson.getSourceType() + " is not supported");
        }

        // Common fields are copied after the type branch, which set only propid or bridge columns,
        // and the base row is then saved, giving it its id.
        SOURCE_JSON_TO_PERS.accept(streamJson, aamDevSource);
        aamDevSource = aamDevSourceDao.saveAamDevSource(aamDevSource);

        // Hardware binds come last because each bind stores the base row's id, which exists only
        // after the save above.
        if (streamJson.getSourceType() == NetspkEAamSourceType.HW_ENDPOINT) {
            final HwEndpointJson hwEndpoint = streamJson.getHwEndpoint();
            final List<MediaHwBindJson> hws = hwEndpoint.getHws();
            addHws(aamDevSource.getId(), hws);
        }

        // Reloading through getSource makes the response reflect stored state, with sub-objects
        // loaded exactly as a later read would load them.
        return getSource(aamDevSource.getId());
    }

    /**
     * Only the file id is required for a playlist item at creation; other item fields are not
     * checked.
     */
    private void validatePlaylistItem(PlaylistItemJson item) {
        Validate.notNull(item.getFileId(), "fileId");
    }

    /**
     * Rejects a phone number already held by a router-number row, except when that row is the one
     * belonging to the given user. A null userId means a brand-new number, so any existing row
     * with that number is a conflict. For example, if user 7's row has id 3 and the number is
     * found on row 5, it is rejected; if it is found on row 3, the user is keeping its own number
     * and passes.
     */
    private void validateUniquePhoneNumber(String phoneNumber, Integer userId) {

        CctRoutersNumber cctRoutersNumberByNumber = null;
        try {
            // An IllegalStateException from the lookup by number is treated as no row holding that
            // number.
            cctRoutersNumberByNumber = cctRouterNumberDao.findByPhoneNumber(phoneNumber);
        } catch (IllegalStateException e) {
            // nothing, there is no phone number
        }

        if (userId == null) { // without a user id a new number is being created, so any existing entry with the same number is a conflict
            if (cctRoutersNumberByNumber != null) {
                throw AxisErrorException.reportUnique("phoneNumber", phoneNumber);
            }
        }

        CctRoutersNumber cctRoutersNumberByUser = null;
        try {
            // For a new number the userId is null; a NullPointerException from this lookup is
            // caught and treated as no row for the user.
            cctRoutersNumberByUser = cctRouterNumberDao.findByUserId(userId);
        } catch (NullPointerException e) {
            // nothing, there is no user with the ID
        }
        // Both rows must exist and differ to count as a conflict. If the number is unused, or the
        // user has no row yet, the update proceeds.
        if (cctRoutersNumberByNumber != null && cctRoutersNumberByUser != null && !cctRoutersNumberByNumber.getId().equals(cctRoutersNumberByUser.getId())) {
            throw AxisErrorException.reportUnique("phoneNumber", phoneNumber);
        }
    }

    /**
     * Turns each requested endpoint and node pair into a bind of type AAM_DEV_SOURCE, owned by the
     * source id. It expects a non-null list, and adds nothing when the list is empty.
     */
    private void addHws(Integer sourceId, List<MediaHwBindJson> hws) {
        for (MediaHwBindJson end : hws) {
            final MediaHwEndpointBind mediaHwEndpointBind = new MediaHwEndpointBind();
            mediaHwEndpointBind.setEndpointid(end.getMediaHwId());
            mediaHwEndpointBind.setNodeid(end.getNodeId());
            mediaHwEndpointBind.setObjectid(sourceId);
            mediaHwEndpointBind.setObjecttype(MediaEHwEndpointBindType.AAM_DEV_SOURCE.getCode());
            mediaHwEndpointBindDao.save(mediaHwEndpointBind);
        }
    }

    /**
     * Replaces every payload-type row of an RTP record: all existing rows are deleted first, then
     * one row is saved per request entry.
     */
    private void updateRtpPayload(SourceTypeRtpJson sourceTypeRtpJson, int rtpSourceId) {

        aamRtpSourcePtDao.deleteAllByRtpSourceId(rtpSourceId);

        // A null payload list is treated as empty, so the delete above leaves the RTP record with
        // no payload types at all.
        final List<RtpPayloadTypeJson> payloadTypes = sourceTypeRtpJson.getPayloadTypes() != null ? sourceTypeRtpJson.getPayloadTypes() : new ArrayList<>();
        for (RtpPayloadTypeJson rtpPayloadTypeJson : payloadTypes) {

            AudioCodecEnum setting = rtpPayloadTypeJson.getCodecSetting();
            // Each entry must name a codec setting; an entry without one stops the loop after
            // earlier entries have already been saved.
            Validate.notNull(setting, "rtp.payloadTypes.codecSetting");

            AamRtpSourcePt aamRtpSourcePt = new AamRtpSourcePt();
            aamRtpSourcePt.setSourceid(rtpSourceId);
            aamRtpSourcePt.setPayloadtype(rtpPayloadTypeJson.getPayloadType());
            aamRtpSourcePt.setAudiopropBitrate(rtpPayloadTypeJson.getBitRate());
            // Sample format is optional; when present, it is stored as its code, and when absent
            // the column is left unset.
            if (rtpPayloadTypeJson.getSampleFormat() != null) {
                aamRtpSourcePt.setAudiopropSampleformat(rtpPayloadTypeJson.getSampleFormat().getCode());
            }
            // One codec setting expands into three stored columns: coding, channel layout and
            // sample rate. AAM_RTP_SOURCE_PT_TO_RTP_PAYLOAD_TYPE_JSON reverses this mapping on
            // read.
            aamRtpSourcePt.setAudiopropCodecEnum(setting.getMediaEAudioCoding());
            aamRtpSourcePt.setAudiopropChannellayoutEnum(setting.getNetspkEChannelLayout());
            aamRtpSourcePt.setAudiopropSamplerate(setting.getSampleRate());

            aamRtpSourcePtDao.saveAamRtpSourcePt(aamRtpSourcePt);
        }
    }

    /**
     * Writes the four bridge settings onto the base row; it is used only for INPUT sources, on
     * both create and update.
     */
    private static void bridgeFromJson(BridgeJson bridge, AamDevSource aamDevSource) {
        aamDevSource.setAudioprofileid(bridge.getAudioProfile());
        aamDevSource.setMicpower(bridge.getMicPower());
        aamDevSource.setInputgain(bridge.getInputGain());
        aamDevSource.setInputtypeEnum(bridge.getInputType());
    }

    /**
     * Checks that the request names a type and carries that type's sub-object. HW_ENDPOINT needs
     * none, and PAGING also needs a phone number. Any other type is rejected with
     * IllegalArgumentException.
     */
    private void validateType(SourceJson streamJson) {
        Validate.notNull(streamJson.getSourceType(), "sourceType");
        if (streamJson.getSourceType() == NetspkEAamSourceType.RTP) {
            Validate.notNull(streamJson.getRtp(), "rtp");
        } else if (streamJson.getSourceType() == NetspkEAamSourceType.PLAYLIST) {
            Validate.notNull(streamJson.getPlaylist(), "playlist");
        } else if (streamJson.getSourceType() == NetspkEAamSourceType.NET_SOURCE) {
            Validate.notNull(streamJson.getNetSource(), "netSource");
        } else if (streamJson.getSourceType() == NetspkEAamSourceType.HW_ENDPOINT) {
            // nothing to do..
        } else if (streamJson.getSourceType() == NetspkEAamSourceType.PAGING) {
            Validate.notNull(streamJson.getVoip(), "voip");
            Validate.notNull(streamJson.getVoip().getPhoneNumber(), "voip.phoneNumber");
        } else if (streamJson.getSourceType() == NetspkEAamSourceType.INPUT) {
            Validate.notNull(streamJson.getBridge(), "bridge");
        } else {
            throw new IllegalArgumentException("SourceType " + streamJson.getSourceType() + " is not supported");
        }
    }

    /**
     * Updates one payload-type row, identified by pType, after confirming that it belongs to the
     * RTP record of the given source.
     */
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    @Override
    public void updateSourceRtpPayload(Integer streamId, Integer pType, RtpPayloadTypeJson payloadTypeJson) {
        AamRtpSource aamRtpSource = getAamRtpSourceByStreamId(streamId);

        AamRtpSourcePt aamRtpSourcePt = aamRtpSourcePtDao.loadAamRtpSourcePt(pType);
        // The row must belong to this source's RTP record. Otherwise a valid row id from a
        // different source would be edited through the wrong source's path.
        if (!aamRtpSourcePt.getSourceid().equals(aamRtpSource.getId())) {
            throw new IllegalStateException(
                    "RTP source payload type with id " + pType + " doesnt belong to stream source " + streamId);
        }
        // The mapper copies the JSON id onto the entity, so the id is forced to the stored one
        // first; this makes the save update this row even when the request carried another id.
        payloadTypeJson.setId(aamRtpSourcePt.getId());

        // When the request has no codec setting, the coding, layout and sample rate columns keep
        // their stored values. Bit rate, sample format and payload type are overwritten even with
        // nulls.
        PAYLOAD_TYPE_JSON_TO_PERS.accept(payloadTypeJson, aamRtpSourcePt);
        aamRtpSourcePtDao.saveAamRtpSourcePt(aamRtpSourcePt);
    }

    /**
     * Deletes one payload-type row, but only after the ownership check has confirmed that it
     * belongs to this source's RTP record.
     */
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    @Override
    public void deleteSourcePType(Integer streamId, Integer pType) {
        // ensures the payload type belongs to the stream source
        getAamRtpSourcePt(streamId, pType);
        aamRtpSourcePtDao.deleteAamRtpSourcePt(pType);
    }

    /**
     * Adds one payload-type row to the RTP record of an RTP source and returns it as stored.
     */
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    @Override
    public RtpPayloadTypeJson createSourcePType(Integer streamId, RtpPayloadTypeJson payloadTypeJson) {
        // The payload type number is required; the source is checked to be RTP before any entity
        // is built.
        Validate.notNull(payloadTypeJson.getPayloadType(), "payloadType");

        AamRtpSource aamRtpSource = getAamRtpSourceByStreamId(streamId);

        AamRtpSourcePt aamRtpSourcePt = new AamRtpSourcePt();

        // Clearing the id makes the mapper produce an entity without one, so the save inserts a
        // new row instead of overwriting whatever id the client sent.
        payloadTypeJson.setId(null);
        PAYLOAD_TYPE_JSON_TO_PERS.accept(payloadTypeJson, aamRtpSourcePt);

        // The owning RTP record is set after mapping, because the mapper does not touch the source
        // id.
        aamRtpSourcePt.setSourceid(aamRtpSource.getId());

        aamRtpSourcePtDao.saveAamRtpSourcePt(aamRtpSourcePt);

        // The saved entity is copied back into the request object, so the response carries the
        // stored values, with the codec setting re-derived from its three columns.
        AAM_RTP_SOURCE_PT_TO_RTP_PAYLOAD_TYPE_JSON.accept(aamRtpSourcePt, payloadTypeJson);

        return payloadTypeJson;
    }

    /**
     * Reads one payload-type row after the same ownership check that deleteSourcePType uses.
     */
    @Override
    public RtpPayloadTypeJson getSourcePType(Integer streamId, Integer pTypeId) {
        AamRtpSourcePt aamRtpSourcePt = getAamRtpSourcePt(streamId, pTypeId);
        RtpPayloadTypeJson rtpPayloadTypeJson = new RtpPayloadTypeJson();
        AAM_RTP_SOURCE_PT_TO_RTP_PAYLOAD_TYPE_JSON.accept(aamRtpSourcePt, rtpPayloadTypeJson);
        return rtpPayloadTypeJson;
    }

    /**
     * Shared by reads and deletes: it resolves the source's RTP record and fails when the row
     * belongs to another record. updateSourceRtpPayload repeats the same check inline.
     */
    private AamRtpSourcePt getAamRtpSourcePt(Integer streamId, Integer pTypeId) {
        AamRtpSource aamRtpSource = getAamRtpSourceByStreamId(streamId);

        AamRtpSourcePt aamRtpSourcePt = aamRtpSourcePtDao.loadAamRtpSourcePt(pTypeId);
        if (!aamRtpSourcePt.getSourceid().equals(aamRtpSource.getId())) {
            throw new IllegalStateException(
                    "RTP source payload type with id " + pTypeId + " doesnt belong to stream source " + streamId);
        }
        return aamRtpSourcePt;
    }

    /**
     * Rejects any source whose type is not RTP, because for other types propid points at an
     * unrelated kind of record.
     */
    private AamRtpSource getAamRtpSourceByStreamId(Integer streamId) {
        AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(streamId);
        if (aamDevSource.getTypeEnum() != NetspkEAamSourceType.RTP) {
            throw new IllegalStateException("Parent source type is not RTP");
        }

        AamRtpSource aamRtpSource = aamRtpSourceDao.getAamRtpSource(aamDevSource.getPropid());
        return aamRtpSource;
    }

    /**
     * Loads payload rows by the RTP record's id through the DAO, not through the entity's
     * payloadTypes association, and maps each one in the order the DAO returns.
     */
    @Override
    public List<RtpPayloadTypeJson> getSourcePTypes(Integer streamId) {
        AamRtpSource aamRtpSource = getAamRtpSourceByStreamId(streamId);

        List<AamRtpSourcePt> aamRtpSourcePts = aamRtpSourcePtDao.loadAamRtpSourcePts(aamRtpSource.getId());

        List<RtpPayloadTypeJson> result = aamRtpSourcePts.stream()
                .map(spt -> {
                    RtpPayloadTypeJson rtpPayloadTypeJson = new RtpPayloadTypeJson();
                    AAM_RTP_SOURCE_PT_TO_RTP_PAYLOAD_TYPE_JSON.accept(spt, rtpPayloadTypeJson);
                    return rtpPayloadTypeJson;
                })
                .collect(toList());
        return result;
    }

    /**
     * Copies the fields shared by every source type from the request onto the entity; the entity's
     * id is left as it was, so the same mapper serves both create and update.
     */
    BiConsumer<SourceJson, AamDevSource> SOURCE_JSON_TO_PERS = new BiConsumer<SourceJson, AamDevSource>() {

        @Override
        public void accept(SourceJson streamJson, AamDevSource aamDevSource) {
            aamDevSource.setId(aamDevSource.getId());
            aamDevSource.setEnable(streamJson.isEnabled());
            aamDevSource.setName(streamJson.getName());
            aamDevSource.setGainoffset(streamJson.getGainOffset());
            aamDevSource.setTypeEnum(streamJson.getSourceType());
            aamDevSource.setCategoryEnum(streamJson.getCategory());
        }
    };

    /**
     * Entity-to-JSON mapper for list and detail views. It is an inner class because it needs the
     * instance's aamDevDao to resolve device string ids.
     */
    @SuppressWarnings("unchecked")
    class DevSourceToJson implements BiConsumer<AamDevSource, SourceJson> {

        @SuppressWarnings("squid:S3776")
        @Override
        public void accept(AamDevSource aamDevSource, SourceJson streamJson) {
            streamJson.setId(aamDevSource.getId());
            streamJson.setGainOffset(aamDevSource.getGainoffset());
            streamJson.setEnabled(aamDevSource.getEnable());
            streamJson.setName(aamDevSource.getName());
            streamJson.setSourceType(aamDevSource.getTypeEnum());
            streamJson.setCategory(aamDevSource.getCategoryEnum());

            // Sub-objects are built from the entity's associations. A type without a branch here
            // gets no sub-object and raises no error.
            if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.RTP) {
                SourceTypeRtpJson rtp = new SourceTypeRtpJson();
                RTP_SOURCE_TO_JSON.accept(aamDevSource.getAamRtpSource(), rtp);
                streamJson.setRtp(rtp);

            } else if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.PLAYLIST) {
                PlaylistJson playlistJson = new PlaylistJson();
                PLAYLIST_PERS_TO_JSON.accept(aamDevSource.getAamPlaylist(), playlistJson);
                streamJson.setPlaylist(playlistJson);

            } else if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.NET_SOURCE) {
                NetSourceJson netSource = new NetSourceJson();
                NETSOURCE_PERS_TO_JSON.accept(aamDevSource.getMediaNetSource(), netSource);
                streamJson.setNetSource(netSource);

            } else if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.HW_ENDPOINT) {
                // HW_ENDPOINT gets an empty hardware object; only getSource fills in the bound
                // endpoints.
                HwEndpointJson hwEndpoint = new HwEndpointJson();
                streamJson.setHwEndpoint(hwEndpoint);

            } else if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.PAGING) {
                VoipJson voipJson = new VoipJson();
                // Assumes that a PAGING source's cctUser association is present; its internal
                // number becomes the reported phone number.
                voipJson.setPhoneNumber(aamDevSource.getCctUser().getInternalnumber());
                streamJson.setVoip(voipJson);

            } else if (aamDevSource.getTypeEnum() == NetspkEAamSourceType.INPUT) {
                final BridgeJson bridge = bridgeToJson(aamDevSource);
                streamJson.setBridge(bridge);

            }

            // Each prop-source link contributes its prop's objectid as a zone id. Duplicates are
            // kept, and the order follows the entity's list.
            List<Integer> contentZonesIds = new ArrayList<>();
            final List<AamPropSource> aamPropSources = aamDevSource.getAamPropSources();
            if (aamPropSources != null) {
                for (AamPropSource aamPropSource : aamPropSources) {
                    AamProp aamProp = aamPropSource.getAamProp();
                    Integer zoneId = aamProp.getObjectid();
                    contentZonesIds.add(zoneId);
                }
            }
            streamJson.setContentZonesIds(contentZonesIds);
            // Each device control triggers one device lookup by id. The HashSet removes repeated
            // string ids, so the resulting list has no fixed order.
            Set<String> macs = new HashSet<>();
            final List<AamPropSource> aamPropSources2 = aamDevSource.getAamPropSources();
            if (aamPropSources2 != null) {
                for (AamPropSource aamPropSource : aamPropSources2) {
                    if (aamPropSource.getAamDevControls() != null) {
                        List<AamDevControl> aamDevControls = aamPropSource.getAamDevControls();
                        for (AamDevControl aamDevControl : aamDevControls) {
                            final AamDev device = aamDevDao.getDevice(aamDevControl.getDevid());
                            macs.add(device.getStringid());
                        }
                    }
                }
            }
            streamJson.setSipMicDevicesMacs(new ArrayList<>(macs));

        }

    }

    /**
     * Instance field, because DevSourceToJson is an inner class; getSource and
     * DEV_SOURCE_TO_JSON_FUNC both use it.
     */
    BiConsumer<AamDevSource, SourceJson> DEV_SOURCE_TO_JSON = new DevSourceToJson();

    /**
     * Instance fields are initialised in textual order, so DEV_SOURCE_TO_JSON is already set when
     * it is wrapped here; moving this field above it would wrap null.
     */
    Function<AamDevSource, SourceJson> DEV_SOURCE_TO_JSON_FUNC = CollUtil.toFunction(DEV_SOURCE_TO_JSON, SourceJson.class);

    /**
     * Copies RTP connection settings onto the entity. Payload types are not touched here;
     * updateRtpPayload writes them separately.
     */
    static BiConsumer<SourceTypeRtpJson, AamRtpSource> RTP_JSON_TO_PERS = new BiConsumer<SourceTypeRtpJson, AamRtpSource>() {

        @Override
        public void accept(SourceTypeRtpJson streamJson, AamRtpSource aamRtpSource) {
            aamRtpSource.setDropouttime(streamJson.getDropoutTime());
            aamRtpSource.setPort(streamJson.getListeningPort());
            aamRtpSource.setMcastgroup(streamJson.getMulticastIpAddr());
            aamRtpSource.setOriginaddr(streamJson.getOriginIpAddr());
            aamRtpSource.setOriginport(streamJson.getOriginPort());
            aamRtpSource.setUsemcastgroup(streamJson.isUseMulticastIpAddr());
            aamRtpSource.setCheckorigin(streamJson.isUseOriginIpAddr());
        }
    };

    /**
     * Reverse of RTP_JSON_TO_PERS that also includes payload types. When the entity's payload list
     * is null, the JSON list is left unset rather than empty.
     */
    static BiConsumer<AamRtpSource, SourceTypeRtpJson> RTP_SOURCE_TO_JSON = new BiConsumer<AamRtpSource, SourceTypeRtpJson>() {

        @Override
        public void accept(AamRtpSource aamRtpSource, SourceTypeRtpJson streamTypeRtpJson) {
            streamTypeRtpJson.setDropoutTime(aamRtpSource.getDropouttime());
            streamTypeRtpJson.setListeningPort(aamRtpSource.getPort());
            streamTypeRtpJson.setMulticastIpAddr(aamRtpSource.getMcastgroup());
            streamTypeRtpJson.setOriginIpAddr(aamRtpSource.getOriginaddr());
            streamTypeRtpJson.setOriginPort(aamRtpSource.getOriginport());
            streamTypeRtpJson.setUseMulticastIpAddr(aamRtpSource.getUsemcastgroup());
            streamTypeRtpJson.setUseOriginIpAddr(aamRtpSource.getCheckorigin());

            final List<AamRtpSourcePt> payloadTypesPers = aamRtpSource.getPayloadTypes();

            if (payloadTypesPers != null) {
                List<RtpPayloadTypeJson> payloadTypes = new ArrayList<>();
                for (AamRtpSourcePt aamRtpSourcePt : payloadTypesPers) {
                    final RtpPayloadTypeJson rtpPayloadTypeJson = new RtpPayloadTypeJson();
                    AAM_RTP_SOURCE_PT_TO_RTP_PAYLOAD_TYPE_JSON.accept(aamRtpSourcePt, rtpPayloadTypeJson);
                    payloadTypes.add(rtpPayloadTypeJson);
                }
                streamTypeRtpJson.setPayloadTypes(payloadTypes);
            }
        }
    };

    /**
     * Also copies the JSON id onto the entity, so callers set that id first to choose between an
     * update and an insert.
     */
    static BiConsumer<RtpPayloadTypeJson, AamRtpSourcePt> PAYLOAD_TYPE_JSON_TO_PERS = new BiConsumer<RtpPayloadTypeJson, AamRtpSourcePt>() {

        @Override
        public void accept(RtpPayloadTypeJson payloadTypeJson, AamRtpSourcePt aamRtpSourcePt) {
            aamRtpSourcePt.setAudiopropBitrate(payloadTypeJson.getBitRate());

            // Without a codec setting, the three columns it stands for are left untouched rather
            // than cleared.
            if (payloadTypeJson.getCodecSetting() != null) {
                aamRtpSourcePt.setAudiopropChannellayoutEnum(payloadTypeJson.getCodecSetting().getNetspkEChannelLayout());
                aamRtpSourcePt.setAudiopropCodecEnum(payloadTypeJson.getCodecSetting().getMediaEAudioCoding());
                aamRtpSourcePt.setAudiopropSamplerate(payloadTypeJson.getCodecSetting().getSampleRate());
            }

            // Unlike updateRtpPayload, which stores the sample format's code only when one is
            // present, this sets the enum even when it is null.
            aamRtpSourcePt.setAudiopropSampleformatEnum(payloadTypeJson.getSampleFormat());
            aamRtpSourcePt.setPayloadtype(payloadTypeJson.getPayloadType());

            aamRtpSourcePt.setId(payloadTypeJson.getId());
        }
    };

    /**
     * Entity-to-JSON mapping for one payload row, used by reads, by createSourcePType and by
     * RTP_SOURCE_TO_JSON.
     */
    static BiConsumer<AamRtpSourcePt, RtpPayloadTypeJson> AAM_RTP_SOURCE_PT_TO_RTP_PAYLOAD_TYPE_JSON = new BiConsumer<AamRtpSourcePt, RtpPayloadTypeJson>() {

        @Override
        public void accept(AamRtpSourcePt aamRtpSourcePt, RtpPayloadTypeJson rtpPayloadTypeJson) {
            rtpPayloadTypeJson.setBitRate(aamRtpSourcePt.getAudiopropBitrate());
            try {
                // fromData combines coding, channel layout and sample rate back into one codec
                // setting.
                final AudioCodecEnum audioCodecEnum = AudioCodecEnum.fromData(aamRtpSourcePt.getAudiopropCodecEnum(), aamRtpSourcePt.getAudiopropChannellayoutEnum(),
                        aamRtpSourcePt.getAudiopropSamplerate());
                rtpPayloadTypeJson.setCodecSetting(audioCodecEnum);
            } catch (java.lang.IllegalArgumentException e) {
                // A stored combination for which fromData throws IllegalArgumentException is
                // reported with a null codec setting instead of failing the whole read.
                rtpPayloadTypeJson.setCodecSetting(null);
            }
            rtpPayloadTypeJson.setSampleFormat(aamRtpSourcePt.getAudiopropSampleformatEnum());
            rtpPayloadTypeJson.setPayloadType(aamRtpSourcePt.getPayloadtype());
            rtpPayloadTypeJson.setId(aamRtpSourcePt.getId());
        }
    };

    /**
     * The bounds are inclusive: setGain accepts 9500 and -9500 and rejects 9501 and -9501. getGain
     * reports the same limits to clients.
     */
    private static final int MAX_GAIN = 9500;

    private static final int MIN_GAIN = -9500;

    /**
     * Reports the stored gain offset together with the fixed limits that setGain enforces.
     */
    @Override
    public GainJson getGain(Integer entityId) {
        AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(entityId);

        GainJson gainJson = new GainJson();
        gainJson.setCurrentGain(aamDevSource.getGainoffset());
        gainJson.setMinGain(MIN_GAIN);
        gainJson.setMaxGain(MAX_GAIN);
        return gainJson;
    }

    /**
     * Maps a playlist to JSON with its items ordered by sequence. It expects a non-null item list.
     */
    static BiConsumer<AamPlaylist, PlaylistJson> PLAYLIST_PERS_TO_JSON = new BiConsumer<AamPlaylist, PlaylistJson>() {

        @Override
        public void accept(AamPlaylist playlist, PlaylistJson playlistJson) {
            playlistJson.setRepeat(playlist.isRepeat());
            playlistJson.setShuffle(playlist.isShuffle());
            final List<PlaylistItemJson> itemsJson = new ArrayList<>();

            final List<AamPlaylistItem> items = playlist.getItems();

            // Sorts the list returned by getItems in place, so that list is reordered as a side
            // effect of mapping.
            items.sort(Comparator.comparingInt(AamPlaylistItemBase::getSequence));

            for (AamPlaylistItem aamPlaylistItem : items) {
                PlaylistItemJson aamPlaylistItemJson = new PlaylistItemJson();
                // Despite its name, this mapper copies from the entity into the JSON item.
                PLAYLIST_ITEM_JSON_TO_PERS.accept(aamPlaylistItem, aamPlaylistItemJson);
                itemsJson.add(aamPlaylistItemJson);
            }
            playlistJson.setItems(itemsJson);
        }
    };

    /**
     * Copies the buffer, quality and URL; played is true only when the entity has a non-null,
     * non-empty entry list.
     */
    static BiConsumer<MediaNetSource, NetSourceJson> NETSOURCE_PERS_TO_JSON = new BiConsumer<MediaNetSource, NetSourceJson>() {

        @Override
        public void accept(MediaNetSource mediaNetSource, NetSourceJson netSourceJson) {
            netSourceJson.setBuffer(mediaNetSource.getDelay());
            netSourceJson.setQuality(mediaNetSource.getPrefqualityEnum());
            netSourceJson.setUrl(mediaNetSource.getUrl());
            netSourceJson.setPlayed(mediaNetSource.getEntries() != null && mediaNetSource.getEntries().size() > 0);
        }
    };

    /**
     * Copies repeat and shuffle, and rebuilds the item list only when the request supplies one.
     */
    static BiConsumer<PlaylistJson, AamPlaylist> JSON_TO_PLAYLIST_PERS = new BiConsumer<PlaylistJson, AamPlaylist>() {

        @SuppressWarnings("squid:S3776")
        @Override
        public void accept(PlaylistJson playlistJson, AamPlaylist playlist) {
            playlist.setRepeat(playlistJson.isRepeat());
            playlist.setShuffle(playlistJson.isShuffle());
            final List<PlaylistItemJson> itemsJson = playlistJson.getItems();
            // A null item list leaves the entity's existing items untouched, while an empty list
            // replaces them with no items.
            if (itemsJson != null) {
                final List<AamPlaylistItem> items = new ArrayList<>();
                // Sequences start at 1 and step by 50, so three items get 1, 51 and 101 in request
                // order, leaving gaps between neighbours.
                int seq = 1;
                for (PlaylistItemJson playlistItemJson : itemsJson) {
                    AamPlaylistItem aamPlaylistItem = new AamPlaylistItem();
                    // Despite its name, this mapper copies id and file id from the JSON item into
                    // the new entity.
                    PLAYLIST_ITEM_PERS_TO_JSON.accept(playlistItemJson, aamPlaylistItem);
                    aamPlaylistItem.setSequence(seq);
                    seq += 50;
                    items.add(aamPlaylistItem);
                }
                playlist.setItems(items);
            }
        }
    };

    /**
     * Copies buffer, quality and URL onto the entity; the played state is not written back.
     */
    static BiConsumer<NetSourceJson, MediaNetSource> JSON_TO_NETSOURCE_PERS = new BiConsumer<NetSourceJson, MediaNetSource>() {

        @Override
        public void accept(NetSourceJson netSourceJson, MediaNetSource mediaNetSource) {
            mediaNetSource.setDelay(netSourceJson.getBuffer());
            mediaNetSource.setPrefqualityEnum(netSourceJson.getQuality());
            mediaNetSource.setUrl(netSourceJson.getUrl());
        }

    };

    /**
     * Carries the client-supplied item id over, along with the file id.
     */
    static BiConsumer<PlaylistItemJson, AamPlaylistItem> PLAYLIST_ITEM_PERS_TO_JSON = new BiConsumer<PlaylistItemJson, AamPlaylistItem>() {

        @Override
        public void accept(PlaylistItemJson playlistItemJson, AamPlaylistItem aamPlaylistItem) {
            aamPlaylistItem.setId(playlistItemJson.getId());
            aamPlaylistItem.setFileid(playlistItemJson.getFileId());
        }

    };

    /**
     * Fills the JSON item from the entity; library metadata is added only when a library item is
     * linked.
     */
    static BiConsumer<AamPlaylistItem, PlaylistItemJson> PLAYLIST_ITEM_JSON_TO_PERS = new BiConsumer<AamPlaylistItem, PlaylistItemJson>() {

        @Override
        public void accept(AamPlaylistItem playlistItem, PlaylistItemJson playlistJson) {
            playlistJson.setFileId(playlistItem.getFileid());
            playlistJson.setId(playlistItem.getId());
            // When no library item is linked, only file id and id are set, and album, title,
            // duration and the rest stay unset.
            final AamLibraryItem libraryItem = playlistItem.getAamLibraryItem();
            if (libraryItem != null) {
                    playlistJson.setAlbum(libraryItem.getAlbum());
                playlistJson.setArtist(libraryItem.getArtist());
                // The stored duration is truncated to an int and then scaled by 0.001, so a stored
                // 183500 becomes 183.5.
                playlistJson.setDuration(libraryItem.getDuration().intValue() * 0.001);
                playlistJson.setPath(libraryItem.getPath());
                playlistJson.setTitle(libraryItem.getTitle());
                playlistJson.setUrl(libraryItem.isUrl());
            }
        }

    };

    /**
     * Writes only the gain offset of one source, after a range check.
     */
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    @Override
    public void setGain(Integer entityId, GainJson gainJson) {
        Integer currentGain = gainJson.getCurrentGain();
        // A null gain passes both checks and is written as null.
        if (currentGain != null && currentGain < MIN_GAIN) {
            throw new IllegalArgumentException("Gain too low");
        }
        if (currentGain != null && currentGain > MAX_GAIN) {
            throw new IllegalArgumentException("Gain too high");
        }

        // A new entity carrying just the id and gain is passed to updateAamDevSource; the source
        // is not loaded first.
        AamDevSource aamDevSource = new AamDevSource();
        aamDevSource.setId(entityId);
        aamDevSource.setGainoffset(currentGain);

        aamDevSourceDao.updateAamDevSource(aamDevSource);
    }

    /**
     * Deletes one item after fetchPlaylistItem has confirmed the source is a playlist and the item
     * belongs to it.
     */
    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    public void deletePlaylistItem(Integer sourceId, Integer itemId) {
        AamPlaylistItem aamPlaylistItem = fetchPlaylistItem(sourceId, itemId);
        aamPlaylistItemDao.deleteItem(aamPlaylistItem);
    }

    /**
     * Returns one item, with library metadata, after the same source and ownership checks used for
     * deletion.
     */
    @Override
    public PlaylistItemJson getPlaylistItem(Integer sourceId, Integer itemId) {
        final AamPlaylistItem aamPlaylistItem = fetchPlaylistItem(sourceId, itemId);
        final PlaylistItemJson playlistItemJson = new PlaylistItemJson();
        PLAYLIST_ITEM_JSON_TO_PERS.accept(aamPlaylistItem, playlistItemJson);
        return playlistItemJson;
    }

    /**
     * Loads an item and checks both that the source is a PLAYLIST and that the item's playlist is
     * that source's propid.
     */
    private AamPlaylistItem fetchPlaylistItem(Integer sourceId, Integer itemId) {
        final AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(sourceId);
        if (aamDevSource.getTypeEnum() != NetspkEAamSourceType.PLAYLIST) {
            throw new IllegalArgumentException("source " + sourceId + " is not a playlist");
        }

        final AamPlaylistItem aamPlaylistItem = aamPlaylistItemDao.getItem(itemId);

        // intValue makes this a numeric comparison; comparing the two Integer objects with !=
        // would compare references.
        if (aamPlaylistItem.getPlaylistid().intValue() != aamDevSource.getPropid().intValue()) {
            throw new IllegalStateException("Item " + itemId + " is not a part of source " + sourceId);
        }

        return aamPlaylistItem;
    }

    /**
     * Appends one library item to the end of a playlist, after checking that the item's library
     * category matches the source's category.
     */
    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    public PlaylistItemBitJson addPlaylistItem(Integer sourceId, PlaylistItemBitJson playlistItemBitJson) {
        final AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(sourceId);
        if (aamDevSource.getTypeEnum() != NetspkEAamSourceType.PLAYLIST) {
            throw new IllegalArgumentException("source " + sourceId + " is not a playlist");
        }

        final Integer category = aamDevSource.getCategory();

        final AamLibraryItem aamLibraryItem = aamLibraryItemDao.findItemWithLibraryById(playlistItemBitJson.getLibraryItemId());

        // Objects.equals tolerates null categories; a null on exactly one side is a mismatch.
        if (!Objects.equals(aamLibraryItem.getAamLibrary().getCategory(), category)) {
            throw new IllegalArgumentException(
                    "Playlist has category " + category + " but the item has category " + aamLibraryItem.getAamLibrary().getCategory());
        }

        // The playlist id is taken from the source's playlist association, while the new item
        // below uses propid; both identify the same playlist.
        final List<AamPlaylistItem> playlistItems = aamPlaylistItemDao.getPlaylistItems(aamDevSource.getAamPlaylist().getId());

        // The new item goes after the highest existing sequence, plus 50. For sequences 1, 51 and
        // 101 it gets 151; for an empty playlist it gets 1. After a renumbering to 1, 2, 3 it gets
        // 53.
        final int seq = playlistItems.stream()
                .mapToInt(AamPlaylistItemBase::getSequence)
                .map(sq -> sq + 50)
                .max()
                .orElse(1);

        AamPlaylistItem aamPlaylistItem = new AamPlaylistItem();
        aamPlaylistItem.setSequence(seq);
        // The library item id is stored as the item's file id.
        aamPlaylistItem.setFileid(playlistItemBitJson.getLibraryItemId());
        aamPlaylistItem.setPlaylistid(aamDevSource.getPropid());

        // The id comes from the instance that addItem returns and is put into the request object,
        // which is returned as the response.
        aamPlaylistItem = aamPlaylistItemDao.addItem(aamDevSource.getPropid(), aamPlaylistItem);
        playlistItemBitJson.setId(aamPlaylistItem.getId());
        return playlistItemBitJson;
    }

    /**
     * Inserts several library items right after a given predecessor, then renumbers the whole
     * playlist. Unlike addPlaylistItem, no category check is made.
     */
    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    public PlaylistItemPackJson addPlaylistItems(Integer sourceId, PlaylistItemPackJson playlistItemPackJson) {
        final AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(sourceId);
        if (aamDevSource.getTypeEnum() != NetspkEAamSourceType.PLAYLIST) {
            throw new IllegalArgumentException("source " + sourceId + " is not a playlist");
        }

        // load current playlist items
        final List<AamPlaylistItem> playlistItems = aamPlaylistItemDao.getPlaylistItems(aamDevSource.getAamPlaylist().getId());

        // sort them by sequence just for sure
        playlistItems.sort(Comparator.comparingInt(AamPlaylistItemBase::getSequence));

        // prepare items to be added

        final List<AamPlaylistItem> itemsToAdd = new ArrayList<>();
        // New items get only a file id and a playlist id; their sequence is set by the renumbering
        // loop below.
        for (PlaylistItemBitJson playlistItemBitJson : playlistItemPackJson.getPlaylistItems()) {
            final AamPlaylistItem aamPlaylistItem = new AamPlaylistItem();
            aamPlaylistItem.setFileid(playlistItemBitJson.getLibraryItemId());
            aamPlaylistItem.setPlaylistid(aamDevSource.getAamPlaylist().getId());
            itemsToAdd.add(aamPlaylistItem);
        }

        // Without a predecessor, head and pred are empty and the new items go first. If the
        // predecessor id matches no item, head takes every item and the new items go last.
        final Integer predId = playlistItemPackJson.getPredecessor();

        // split old list of playlist items by predecessor; without a predecessor the head stays empty
        List<AamPlaylistItem> head = playlistItems.stream()
                .takeWhile(item -> predId != null && !item.getId().equals(predId))
                .collect(toList());

        // The takeWhile above stops at the predecessor, so head holds the items before it. The
        // filter finds at most that one item. For ids 10, 20 and 30 with predecessor 20, head is
        // [10], pred is [20], and the new items come before 30.
        final List<AamPlaylistItem> pred = playlistItems.stream()
                .filter(item -> item.getId().equals(predId))
                .collect(toList());

        // Skipping head and pred leaves every item after the predecessor in its current order.
        final List<AamPlaylistItem> tail = playlistItems.stream()
                .skip(head.size() + pred.size())
                .collect(toList());

        // join it together
        final List<AamPlaylistItem> allItems = Stream.of(head, pred, itemsToAdd, tail)
                .flatMap(Collection::stream)
                .collect(toList());

        // save the order
        for (int i = 0; i < allItems.size(); i++) {
            // Every item, old and new, is renumbered 1, 2, 3 and so on in joined order, which
            // replaces any spacing of 50 between sequences.
            final AamPlaylistItem item = allItems.get(i);
            item.setSequence(i + 1);
            aamPlaylistItemDao.saveItem(item);
        }

        // prepare response
        final List<PlaylistItemBitJson> remapPlaylistItemsToJson = remapPlaylistItemsToJson(itemsToAdd);
        // Echoes the predecessor and maps the added items in insertion order, taking ids and file
        // ids from the objects saved in the loop.
        PlaylistItemPackJson playlistItemPackJson2 = new PlaylistItemPackJson();
        playlistItemPackJson2.setPredecessor(playlistItemPackJson.getPredecessor());
        playlistItemPackJson2.setPlaylistItems(remapPlaylistItemsToJson);
        return playlistItemPackJson2;
    }

    /**
     * Moves a set of items so they follow the predecessor, keeping their relative order from the
     * current playlist rather than from the request, and renumbers everything.
     */
    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    public void orderPlaylistItems(Integer sourceId, PlaylistItemPackJson playlistItemPackJson) {
        final AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(sourceId);
        if (aamDevSource.getTypeEnum() != NetspkEAamSourceType.PLAYLIST) {
            throw new IllegalArgumentException("source " + sourceId + " is not a playlist");
        }

        // compute items ids to move
        final Set<Integer> itemsToMoveIds = playlistItemPackJson.getPlaylistItems().stream()
                .map(PlaylistItemBitJson::getId)
                .collect(toSet());

        // load current playlist items
        final List<AamPlaylistItem> playlistItems = aamPlaylistItemDao.getPlaylistItems(aamDevSource.getAamPlaylist().getId());

        // sort them by sequence just for sure
        playlistItems.sort(Comparator.comparingInt(AamPlaylistItemBase::getSequence));

        // split them into items to move and items to stay
        final Map<Boolean, List<AamPlaylistItem>> listMap = playlistItems.stream()
                .collect(Collectors.groupingBy(item -> itemsToMoveIds.contains(item.getId())));

        // groupingBy creates a key only for groups that have members, so a missing key means that
        // group is empty. Request ids that are not in this playlist are ignored.
        final List<AamPlaylistItem> itemsToMove = listMap.getOrDefault(true, new ArrayList<>());
        final List<AamPlaylistItem> itemsToStay = listMap.getOrDefault(false, new ArrayList<>());

        // split itemsToStay into part before predecessor, predecessor and part after predecessor
        final Integer predId = playlistItemPackJson.getPredecessor();

        // The split uses only items that are not being moved. Example: ids 10, 20, 30 and 40 in
        // order, moving {40} after 10, gives head [], pred [10] and tail [20, 30], and the final
        // order is 10, 40, 20, 30.
        List<AamPlaylistItem> head = itemsToStay.stream()
                .takeWhile(item -> predId != null && !item.getId().equals(predId))
                .collect(toList());

        // If the predecessor is itself being moved, it is absent from itemsToStay. Head then takes
        // every staying item, and the moved items go last.
        final List<AamPlaylistItem> pred = itemsToStay.stream()
                .filter(item -> item.getId().equals(predId))
                .collect(toList());

        // Skipping head and pred leaves the staying items after the predecessor in their current
        // order.
        final List<AamPlaylistItem> tail = itemsToStay.stream()
                .skip(head.size() + pred.size())
                .collect(toList());

        // join it together
        final List<AamPlaylistItem> allItems = Stream.of(head, pred, itemsToMove, tail)
                .flatMap(Collection::stream)
                .collect(toList());

        // save the order
        for (int i = 0; i < allItems.size(); i++) {
            // Sequences are rewritten 1 to n for the joined list, so the stored order matches the
            // list exactly.
            final AamPlaylistItem item = allItems.get(i);
            item.setSequence(i + 1);
            aamPlaylistItemDao.saveItem(item);
        }
    }

    /**
     * Maps entities to id and file-id pairs, preserving list order.
     */
    private List<PlaylistItemBitJson> remapPlaylistItemsToJson(List<AamPlaylistItem> reorderderedPlaylistItems) {
        final List<PlaylistItemBitJson> result = new ArrayList<>();
        for (AamPlaylistItem aamPlaylistItem : reorderderedPlaylistItems) {
            final PlaylistItemBitJson playlistItemBitJson = new PlaylistItemBitJson();
            playlistItemBitJson.setId(aamPlaylistItem.getId());
            playlistItemBitJson.setLibraryItemId(aamPlaylistItem.getFileid());
            result.add(playlistItemBitJson);
        }
        return result;
    }

    /**
     * Deletes each listed item in turn, with the same source and ownership checks as
     * deletePlaylistItem.
     */
    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    public void deletePlaylistItems(Integer sourceId, PlaylistItemPackJson playlistItemPackJson) {
        List<PlaylistItemBitJson> playlistItems = playlistItemPackJson.getPlaylistItems();
        for (PlaylistItemBitJson playlistItemBitJson : playlistItems) {
            // Every item is checked just before it is deleted; an item that fails the check
            // throws, leaving the deletions already made inside the same transaction.
            final AamPlaylistItem aamPlaylistItem = fetchPlaylistItem(sourceId, playlistItemBitJson.getId());
            aamPlaylistItemDao.deleteItem(aamPlaylistItem);
        }
    }
    
    /**
     * Binds one more hardware endpoint to a HW_ENDPOINT source without removing the existing
     * binds.
     */
    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    public void addMediaHw(Integer sourceId, Integer mediaHwId) {
        AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(sourceId);
        if (aamDevSource.getTypeEnum() != NetspkEAamSourceType.HW_ENDPOINT) {
            throw new IllegalArgumentException("source " + sourceId + " is not a media hw");
        }
        MediaHwEndpoint mediaHwEndpoint = mediaHwEndpointDao.getMedia(mediaHwId);
        final MediaHwEndpointBind mediaHwEndpointBind = new MediaHwEndpointBind();
        mediaHwEndpointBind.setEndpointid(mediaHwId);
        // The node id is read from the endpoint record, whereas addHws takes it from the request.
        mediaHwEndpointBind.setNodeid(mediaHwEndpoint.getNodeid());
        mediaHwEndpointBind.setObjectid(sourceId);
        mediaHwEndpointBind.setObjecttype(MediaEHwEndpointBindType.AAM_DEV_SOURCE.getCode());
        mediaHwEndpointBindDao.save(mediaHwEndpointBind);
    }

    /**
     * Removes the bind between this source and endpoint; the source type is not checked first.
     */
    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    public void removeMediaHw(Integer sourceId, Integer mediaHwId) {
        // Delegates to the DAO with the source id and endpoint id.
        mediaHwEndpointBindDao.removeBind(sourceId, mediaHwId);
    }

    /**
     * Passes the nonPcm flag through to the DAO filter and returns just the id and name of each
     * profile.
     */
    @Override
    public List<AamAudioProfileJson> getAudioProfiles(Boolean nonPcm) {
        final List<AamAudioProfile> profiles = aamAudioProfileDao.getProfiles(nonPcm);
        return profiles.stream()
                .map(this::profileToJson)
                .collect(toList());
    }

    /**
     * Only id and name are exposed; no other profile field reaches the JSON.
     */
    private AamAudioProfileJson profileToJson(AamAudioProfile aamAudioProfile) {
        AamAudioProfileJson aamAudioProfileJson = new AamAudioProfileJson();
        aamAudioProfileJson.setId(aamAudioProfile.getId());
        aamAudioProfileJson.setName(aamAudioProfile.getName());
        return aamAudioProfileJson;
    }

    /**
     * Clears the played entries of a net source; they are keyed by the net-source record id, which
     * is the source's propid.
     */
    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    public void cleanNetSourceEntries(Integer sourceId) {
        AamDevSource aamDevSource = aamDevSourceDao.getAamDevSource(sourceId);
        // getSource derives its played flag from these entries, so after this call the source
        // reports played as false.
        mediaNetSourceEntryDao.deleteAllWithSourceId(aamDevSource.getPropid());
    }

}
