/*
 * Manages audio zones and the sources assigned to them, with creation, update, JSON Patch and
 * Merge Patch, deletion, listing, gain settings and priority ordering. Physical zones form a
 * parent tree whose depth is capped, while content zones carry a list of physical zone IDs and
 * source assignments stored as prop sources on the zone's prop row. Each source assignment gets an
 * integer priority inside a priority group, and new priorities are taken from just past the
 * current highest of the same source category and group. When no free number is left, the group is
 * renumbered in a separate transaction through the proxied self reference and the lookup is tried
 * again or the request fails. Zone writes hold the zone lock, and write methods retry on
 * SaveException with delays read from configuration.
 */
package com.dortedex.aam.admin.service;

import static com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup.nextPriority;
import static com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup.priorityGroup;
import static com.dortedex.aam.admin.error.AppErrorUtil.reportException;
import static com.dortedex.aam.admin.error.AppReasonType.MAX_ZONES_LEVELS_REACHED;
import static cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType.ZONE;
import static cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType.CONTENT;
import static cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType.PHYSICAL;
import static org.springframework.http.HttpStatus.BAD_REQUEST;
import static org.springframework.http.HttpStatus.NOT_FOUND;
import static org.springframework.http.HttpStatus.SERVICE_UNAVAILABLE;
import static org.springframework.http.HttpStatus.UNPROCESSABLE_ENTITY;
import static org.springframework.transaction.annotation.Isolation.REPEATABLE_READ;

import com.dortedex.aam.admin.api.json.GainJson;
import com.dortedex.aam.admin.api.json.SourceJson;
import com.dortedex.aam.admin.api.json.ZoneCreateData;
import com.dortedex.aam.admin.api.json.ZoneJson;
import com.dortedex.aam.admin.api.json.ZoneSourceGlobJson;
import com.dortedex.aam.admin.api.json.ZoneSourceJson;
import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;
import com.dortedex.aam.admin.db.model.base.AamPropBase;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.mapper.ZoneSourceGlobMapper;
import com.dortedex.aam.admin.mapper.ZoneSourceMapper;
import com.dortedex.aam.admin.orm.dao.AamDevControlDao;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamPropDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;
import com.dortedex.aam.admin.util.LockType;
import com.dortedex.aam.admin.util.Locker;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.validation.Validator;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.exception.SaveException;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.json.JsonMergePatch;
import javax.json.JsonPatch;
import javax.json.JsonStructure;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.server.ResponseStatusException;

@Slf4j
@Service("zoneService")
@Transactional(readOnly = true)
public class ZoneServiceImpl implements ZoneService {

    /**
     * The maximal depth of zones (= maximal number of parents)
     */
    private static final int MAX_ZONES_LEVELS = 10;

    /**
     * Gain limits for a single source assignment: setSourceSelectionGain rejects values below
     * -9600 or above 9600, and getSourceSelectionGain reports the same bounds to clients.
     */
    private static final int PROP_SOURCE_MAX_GAIN = 9600;

    private static final int PROP_SOURCE_MIN_GAIN = -9600;

    /**
     * Limits for the zone prop gain (cg0 offset), enforced by setZonePropGain and reported by
     * getZonePropGain.
     */
    private static final int ZONE_PROP_MAX_GAIN = 9600;

    private static final int ZONE_PROP_MIN_GAIN = -9600;

    /**
     * Controller and scheduler DAOs are only handed to ZoneUtil for the checks on whether a zone
     * source can be deleted.
     */
    private final AamDevControlDao aamDevControlDao;
    private final AamDevSourceDao devSourceDao;
    private final AamPropDao propDao;
    private final AamPropSourceDao propSourceDao;

    private final AamSiteDao siteDao;
    private final AamZoneDao zoneDao;
    private final DbItfSchedulersDao dbItfSchedulersDao ;

    private final SourceService sourceService;
    private final ZoneSourceMapper mapper;
    private final ZoneSourceGlobMapper globMapper;

    private final ObjectMapper objMapper;

    /**
     * Supplies the LockType.ZONE lock that createZone and updateZone hold for their whole body in
     * try-with-resources, so it is released even when validation throws.
     */
    private final Locker locker;

    /**
     * This bean's own Spring proxy. renumberPriorities is called through it so that its
     * REQUIRES_NEW transaction and retry advice apply; a plain this-call would skip the proxy and
     * run inside the caller's transaction.
     */
    @Resource(name = "zoneService")
    private ZoneService self;

    /**
     * The {@code ZoneServiceImpl} constructor
     *
     * @param aamDevControlDao   AAM Controller DAO
     * @param devSourceDao       AAM Sources DAO
     * @param propDao            AAM Properties DAO
     * @param propSourceDao      AAM Prop sources DAO
     * @param siteDao            AAM Sites DAO
     * @param zoneDao            AAM Zone DAO
     * @param dbItfSchedulersDao Schedulers DAO
     * @param sourceService      Source Service
     * @param mapper             Mapper for prop sources
     * @param globMapper         Mapper for global prop sources
     * @param objMapper          Jackson mapper
     * @param locker             Locker
     */
    public ZoneServiceImpl(
        AamDevControlDao aamDevControlDao,
        AamDevSourceDao devSourceDao,
        AamPropDao propDao,
        AamPropSourceDao propSourceDao,
        AamSiteDao siteDao,
        AamZoneDao zoneDao,
        DbItfSchedulersDao dbItfSchedulersDao,
        SourceService sourceService,
        ZoneSourceMapper mapper,
        ZoneSourceGlobMapper globMapper,
        ObjectMapper objMapper,
        Locker locker
    ) {
        this.aamDevControlDao = aamDevControlDao;
        this.devSourceDao = devSourceDao;
        this.propDao = propDao;
        this.propSourceDao = propSourceDao;
        this.siteDao = siteDao;
        this.zoneDao = zoneDao;
        this.dbItfSchedulersDao = dbItfSchedulersDao;
        this.sourceService = sourceService;
        this.mapper = mapper;
        this.globMapper = globMapper;
        this.objMapper = objMapper;
        this.locker = locker;
    }


    @Override
    public Page<ZoneJson> listZones(NetspkEAamZoneType type, Pageable pageable, String query) {
        // Count and page come from two separate queries with the same type and name prefix, so the
        // page total reflects the filtered set.
        var count = zoneDao.countZonesWithNamePrefix(type, query);
        var zones = zoneDao.findZonesWithNamePrefix(type, pageable, query);
        return new PageImpl<>(zones, pageable, count);
    }


    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public int createZone(ZoneCreateData zone) {
        // The lock covers both the parent checks and the insert, so two concurrent creations
        // cannot both pass the depth check against a tree that one of them is about to change.
        try (var lock = locker.acquireLock(LockType.ZONE)) {
            // Every new zone is attached to the site returned as the private leader site.
            var siteId = siteDao.getPrivateLeaderSite().getId();

            switch (zone.getType()) {
                case PHYSICAL:
                    // A physical zone without a parent becomes a root and skips the existence and
                    // depth checks.
                    if (zone.getParentZoneId() != null) {
                        new Validator("Physical zone creation")
                            .check(zoneDao.checkZoneOfTypeExists(zone.getParentZoneId(), NetspkEAamZoneType.PHYSICAL),
                                "parentZoneId", "Physical zone with ID {} does not exist.", zone.getParentZoneId())
                            .throwExceptionIfFailed(UNPROCESSABLE_ENTITY);

                        // Example: a parent depth of 8 gives 8 + 1 = 9, which is allowed. A parent
                        // depth of 9 gives 10 >= MAX_ZONES_LEVELS (10), which is rejected.
                        var parentsDepth = zoneDao.getMaxParentDepth(zone.getParentZoneId());
                        if (parentsDepth + 1 >= MAX_ZONES_LEVELS) {
                            throw reportException("parentZoneId", MAX_ZONES_LEVELS_REACHED);
                        }
                    }
                    // A missing multicast flag for a physical zone is filled with DEFAULT, while
                    // an explicit value is kept.
                    if (zone.getHasMulticast() == null) {
                        zone.setHasMulticast(NetspkEAamDefaultBool.DEFAULT);
                    }
                    break;

                case CONTENT:
                    // Content zones may set neither a parent nor hasMulticast. Both problems are
                    // gathered by one validator and reported together as 422, and then the flag is
                    // forced to DEFAULT.
                    new Validator("Content zone creation")
                        .check(zone.getParentZoneId() == null,
                            "parentZoneId", "ParentZoneId must not be used for a content zone")
                        .check(zone.getHasMulticast() == null,
                            "hasMulticast", "hasMulticast must not be used for a content zone")
                        .throwExceptionIfFailed(UNPROCESSABLE_ENTITY);
                    zone.setHasMulticast(NetspkEAamDefaultBool.DEFAULT);
                    break;
            }

            // Any other zone type falls through the switch without checks and is created as given.
            return zoneDao.create(siteId, zone);
        }
    }


    @Override
    public ZoneJson getZone(int zoneId) {
        var zone = zoneDao.findById(zoneId)
            .orElseThrow(() -> new AxisErrorException(
                new AxisErrorResponse(String.format("Zone with ID=%d not found", zoneId), NOT_FOUND)));

        return zone;
    }


    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void updateZone(int zoneId, NetspkEAamZoneType type, ZoneJson zoneJson) {
        try (var lock = locker.acquireLock(LockType.ZONE)) {
            // The zone must exist with the type from the request path. A physical ID sent to the
            // content endpoint gives 404.
            if (!zoneDao.checkZoneOfTypeExists(zoneId, type)) {
                throw new AxisErrorException(
                    new AxisErrorResponse("Zone with ID " + zoneId + " and type " + type + " does not exist.",
                        NOT_FOUND));
            }

            // The type from the path overwrites whatever the body carries, so a zone cannot change
            // type through an update.
            zoneJson.setType(type);
            // Null checks run in their own validator first, because the length check below calls
            // getName().length() and would throw on a null name.
            new Validator("Zone update")
                .checkNotNull(zoneJson.getName(), "name")
                .checkNotNull(zoneJson.getEnabled(), "enabled")
                .checkNotNull(zoneJson.getMuted(), "muted")
                .throwExceptionIfFailed(UNPROCESSABLE_ENTITY);
            new Validator("Zone update")
                .check(zoneJson.getName().length() <= 255, "name", "Name too long")
                .throwExceptionIfFailed(UNPROCESSABLE_ENTITY);

            // Parent checks run only for physical zones that name a parent. A null parent leaves
            // the zone as a root with no depth check.
            if (type == PHYSICAL && zoneJson.getParentZoneId() != null) {
                var parentZoneId = zoneJson.getParentZoneId();
                // The self-parent and successor checks stop cycles: attaching a zone under itself
                // or under one of its own descendants is rejected with 422.
                new Validator("Physical zone update")
                    .check(zoneDao.checkZoneOfTypeExists(parentZoneId, PHYSICAL), "parentZoneId",
                        "Physical zone with ID={} does not exist", parentZoneId)
                    .check(!Objects.equals(zoneId, parentZoneId), "parentZoneId",
                        "Parent of zone ID={} cannot be the zone itself", zoneId)
                    .check(zoneDao.checkZoneParentNotInSuccessors(zoneId, parentZoneId),
                        "parentZoneId", "Parent with ID={} cannot appear in successors of zone ID={}", parentZoneId, zoneId)
                    .throwExceptionIfFailed(UNPROCESSABLE_ENTITY);

                // we try to predict the new depth of the zone
                // (actual new depth might be one level lower after the update)
                var childrenDepth = zoneDao.getMaxChildDepth(zoneId);
                // Example: with child depth 3 and parent depth 5, 3 + 5 + 2 = 10, which is not
                // above 10, so the update passes. With a parent depth of 6 the sum is 11 and the
                // update is rejected.
                var parentsDepth = zoneDao.getMaxParentDepth(zoneJson.getParentZoneId());
                if (childrenDepth + parentsDepth + 2 > MAX_ZONES_LEVELS) {
                    throw reportException("parentZoneId", MAX_ZONES_LEVELS_REACHED);
                }
            }

            if (type == CONTENT) {
                // Each listed physical zone ID is checked one by one, and all missing IDs are
                // gathered so that the error names every one of them.
                var nonExistingPhysZoneIds = zoneJson.getPhysicalZoneIds().stream()
                    .filter(id -> !zoneDao.checkZoneOfTypeExists(id, PHYSICAL))
                    .collect(Collectors.toList());

                new Validator("Content zone update")
                    .check(nonExistingPhysZoneIds.isEmpty(),
                        "physicalZoneIds", "Physical zones {} do not exist", nonExistingPhysZoneIds)
                    .throwExceptionIfFailed(UNPROCESSABLE_ENTITY);
            }

            // The update runs only after every check has passed, still under the zone lock.
            zoneDao.update(zoneId, zoneJson);
        }
    }


    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void mergeZone(int zoneId, NetspkEAamZoneType type, JsonMergePatch mergePatch) {
        // findById(...).get() below relies on this check, because the zone was just confirmed to
        // exist with this type in the same serializable transaction.
        checkZone(zoneId, type);
        var zoneMerged = zoneDao
            .findById(zoneId)
            .map(z -> applyMergeToZone(mergePatch, z))
            .get();
        // updateZone is called directly, not through the proxy, so it runs in this transaction and
        // validates the merged result exactly like a full PUT body.
        updateZone(zoneId, type, zoneMerged);
    }


    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void patchZone(int zoneId, NetspkEAamZoneType type, JsonPatch patch) {
        // Same flow as mergeZone, with an RFC 6902 patch applied to the current JSON of the zone
        // and the result validated by updateZone.
        checkZone(zoneId, type);
        var zonePatched = zoneDao
            .findById(zoneId)
            .map(z -> applyPatchToZone(patch, z))
            .get();
        updateZone(zoneId, type, zonePatched);
    }


    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void deleteZone(int zoneId) {
        // Unknown zone IDs give 404. The type returned picks the delete path: a physical zone is
        // deleted recursively by the DAO, and a content zone is deleted alone.
        var type = checkZoneReturnType(zoneId);

        if (type == PHYSICAL) {
            zoneDao.deletePhysicalRecursive(zoneId);
        } else {
            zoneDao.deleteZone(zoneId);
        }
    }


    @Override
    public int findMaxChildZoneDepth(int zoneId, NetspkEAamZoneType type) {
        // Fails with 404 unless the zone exists with the given type, and only then queries the
        // child depth.
        checkZone(zoneId, type);
        return zoneDao.getMaxChildDepth(zoneId);
    }


    @Override
    public Page<ZoneSourceJson> listZoneSources(int zoneId, Pageable pageable, String query) {
        // Source assignments are listed only for content zones; a physical zone ID gives 404.
        checkZone(zoneId, CONTENT);
        var count = propSourceDao.countByObjectIdAndObjectType(zoneId, ZONE.getCode(), query);
        var zoneSources = propSourceDao
            .findByObjectIdAndObjectType(zoneId, ZONE.getCode(), pageable, query)
            .stream()
            .map(ps -> mapper.asJson(ps, sourceService.getSource(ps.getSourceid())))
            .collect(Collectors.toList());
        return new PageImpl<>(zoneSources, pageable, count);
    }


    @Override
    @Transactional(isolation = REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public int createZoneSource(int zoneId, ZoneSourceJson zoneSourceJson) {
        log.debug("Creating zone source assignment {} for zone {}", zoneSourceJson, zoneId);
        // The zone must be a content zone and must have a prop row, because assignments are stored
        // as prop sources keyed by that prop ID, not by the zone ID.
        checkZone(zoneId, CONTENT);
        var propId = checkPropAndGetId(zoneId);
        // The priority group is required because newPriority reads it to choose the next free
        // number.
        new Validator("Zone source assignment creation")
            .checkNotNull(zoneSourceJson.getPriorityGroup(), "priorityGroup")
            .throwExceptionIfFailed(UNPROCESSABLE_ENTITY);

        // The priority in the request body is ignored. The new assignment is placed after the
        // current highest priority of its source category and group, and this may renumber that
        // group first.
        int priority = newPriority(zoneSourceJson);
        AamPropSource aamPropSource = mapper.asEntity(zoneSourceJson, propId);
        aamPropSource.setPriority(priority);
        int id = propSourceDao.createOrUpdateAamPropSource(aamPropSource);
        log.info("Zone source assigment id={} created for zone {}", id, zoneId);
        return id;
    }


    @Override
    public ZoneSourceJson getZoneSource(int zoneId, int zoneSrcId) {
        checkZone(zoneId, CONTENT);

        // Only the assignment ID is looked up here. The zone check above confirms that the zone is
        // a content zone, and the result joins the stored assignment with the current source
        // details.
        AamPropSource aamPropSource = propSourceDao.findById(zoneSrcId)
            .orElseThrow(() -> new AxisErrorException(
                new AxisErrorResponse(String.format("Zone source assignment with ID=%d not found.", zoneSrcId), NOT_FOUND)));

        SourceJson sourceJson = sourceService.getSource(aamPropSource.getSourceid());

        return mapper.asJson(aamPropSource, sourceJson);
    }


    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void deleteZoneSource(int zoneId, int zoneSrcId) {
        checkZone(zoneId, CONTENT);
        // The assignment must belong to this zone, so an ID from another zone gives 404 instead of
        // being deleted.
        checkZoneSrc(zoneId, zoneSrcId);
        propSourceDao.delete(zoneSrcId);
    }


    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void updateZoneSource(int zoneId, int zoneSrcId, ZoneSourceJson zoneSourceJson) {
        log.debug("Updating zone source assignment ID = {}, {} for zone {}", zoneSrcId, zoneSourceJson, zoneId);

        checkZone(zoneId, CONTENT);
        checkZoneSrc(zoneId, zoneSrcId);
        var propId = checkPropAndGetId(zoneId);

        // A full update requires all four flags. Partial updates go through mergeZoneSource, which
        // fills the missing fields from the stored state.
        new Validator("Zone source assignment update")
            .checkNotNull(zoneSourceJson.getEnabled(), "enabled")
            .checkNotNull(zoneSourceJson.getMuted(), "muted")
            .checkNotNull(zoneSourceJson.getQueueable(), "queueable")
            .checkNotNull(zoneSourceJson.getPriorityGroup(), "priorityGroup")
            .throwExceptionIfFailed(UNPROCESSABLE_ENTITY);

        // if the priority group in json is different than the current one,
        // priority must be recalculated; if group is the same, we preserve the
        // priority so that this does not disrupt user's ordering
        Integer priority = propSourceDao.findById(zoneSrcId).get().getPriority();
        // Example: if the stored priority maps to one group and the body asks for another, a new
        // number is taken at the end of the requested group. If the group is the same, the stored
        // number is kept.
        if (zoneSourceJson.getPriorityGroup() != priorityGroup(priority)) {
            priority = newPriority(zoneSourceJson);
        }

        AamPropSource aamPropSource = mapper.asEntity(zoneSourceJson, propId);
        // The path ID is set on the entity so createOrUpdate changes the existing row instead of
        // inserting a new one.
        aamPropSource.setId(zoneSrcId);
        aamPropSource.setPriority(priority);

        int id = propSourceDao.createOrUpdateAamPropSource(aamPropSource);
        log.info("Zone source assigment id={} updated for zone {}", id, zoneId);
    }


    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void mergeZoneSource(int zoneId, int zoneSrcId, JsonMergePatch mergePatch) {
        log.debug("Merging zone source assignment ID = {}, {} for zone {}", zoneSrcId, mergePatch, zoneId);

        checkZone(zoneId, CONTENT);
        checkZoneSrc(zoneId, zoneSrcId);

        // The current state is read as ZoneSourceJson and the patch is merged over it.
        // updateZoneSource then runs all of its checks on the merged result, within this
        // transaction because it is called directly.
        var zoneSource = getZoneSource(zoneId, zoneSrcId);
        updateZoneSource(zoneId, zoneSrcId, applyMergeToZoneSource(mergePatch, zoneSource));

        log.info("Zone source {} merged", zoneSrcId);
    }


    @Override
    public List<ZoneSourceGlobJson> listZoneSourcesGlob(NetspkEAamSourceCategory category) {
        log.debug("Listing zone sources globally for category {}", category);
        // Global list across all zones for one source category. Its order is decided by the DAO
        // query, and the loop below assumes that assignments of one group sit next to each other.
        var zoneSources = propSourceDao
            .findZoneSourcesGlobal(category.getCode())
            .stream()
            .map(globMapper::asJson)
            .collect(Collectors.toList());

        // Starting at the second element, any element whose group differs from the one before it
        // has its precedingId cleared. Example: groups A, A, B clear only the third element's
        // precedingId.
        for (int i = 1; i < zoneSources.size(); i++) {
            if (zoneSources.get(i - 1).getPriorityGroup() != zoneSources.get(i).getPriorityGroup()) {
                zoneSources.get(i).setPrecedingId(null);
            }
        }

        return zoneSources;
    }


    @Override
    @Transactional(isolation = Isolation.SERIALIZABLE)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void changeZoneSourcePriority(int zoneSrcId, ZoneSourcePriorityGroup priorityGroup, Integer precedingId) {
        log.debug("Changing priority of zone source {} to priority group {} or preceding ID={}", zoneSrcId, priorityGroup, precedingId);

        // Exactly one of priorityGroup and precedingId must be given. A missing assignment gives
        // 404 here, while a missing preceding assignment later gives 400.
        var propSource = propSourceDao.findById(zoneSrcId)
                .orElseThrow(() -> new AxisErrorException(
                        new AxisErrorResponse(String.format("Zone source with ID=%d not found.", zoneSrcId), NOT_FOUND)));

        AamDevSource aamSource = devSourceDao.getAamDevSource(propSource.getSourceid());
        AamProp aamProp = propDao.loadPropById(propSource.getPropid());

        // The source and prop entities are attached so that the category and the owning zone can
        // be read from the assignment below.
        propSource.setSource(aamSource);
        propSource.setAamProp(aamProp);

        // The first check rejects both being null and the second rejects both being set; the third
        // rejects prop sources whose prop belongs to something other than a zone.
        new Validator("Zone Source priority change")
            .check( !Objects.isNull(priorityGroup) || !Objects.isNull(precedingId) , "",
                    "Only one query parameter (either priorityGroup, or precedingId) may be NULL")
            .check( !Objects.nonNull(priorityGroup) || !Objects.nonNull(precedingId) , "",
                    "One of the query parameters must be NULL (either priorityGroup, or precedingId)")
            .check(propSource.getAamProp().getObjecttype() == ZONE.getCode(),
                "", "This prop source is not assigned to a zone.")
            .throwExceptionIfFailed(HttpStatus.BAD_REQUEST);

        // metadata
        var categoryCode = propSource.getSource().getCategory();
        var oldPriority = propSource.getPriority();

        //get entity zone source
        var oldZoneId = propSource.getAamProp().getObjectid();
        // The assignment is rebuilt as JSON for its owning zone. This also fails with 404 if that
        // zone is not a content zone.
        var zoneSource = getZoneSource(oldZoneId, zoneSrcId);

        // Group path: the assignment moves to the end of the requested group. If it already
        // belongs to that group it still gets a new number after the current highest one.
        if  (Objects.nonNull(priorityGroup)) {
            // Priority group was provided: find a free priority number inside the priority group

            // As priority group is provided from API, it must be set to the entity!
            zoneSource.setPriorityGroup(priorityGroup);
            var newPriority = newPriority(zoneSource);

            propSource.setPriority(newPriority);
        }
        else {
            // Preceding ID was provided: find a free priority directly between the priority of the current object and current priority of the precedingId object

            // find the highest priority of an object that must be after inserted object
            var precPropSource = propSourceDao.findById(precedingId)
                    .orElseThrow(() -> new AxisErrorException(
                            new AxisErrorResponse(String.format("Zone source with ID=%d not found.", precedingId), BAD_REQUEST)));

            var precPriority = precPropSource.getPriority();
            var precPriorityGroup = priorityGroup(precPriority);

            // Takes the first priority in the category's global list, in DAO order, that is below
            // the preceding priority and not below the group's lower boundary. If there is none,
            // the lower boundary itself is used.
            var precPrecPriority = propSourceDao
                    .findZoneSourcesGlobal(categoryCode)
                    .stream()
                    // Select highest priority, safely lower than the preceding prority
                    .map(AamPropSourceDao.ZoneSourceGlobRaw::getPriority)
                    .filter(p -> p < precPriority)
                    .filter(p -> p >= precPriorityGroup.lowerBoundary())
                    .findFirst()
                    // If that is not found, we might follow behind the preceding priority (or the range is full)
                    .orElse(precPriorityGroup.lowerBoundary());

            // Example: a preceding priority of 300 and a lower neighbour of 100 give (300 + 100) /
            // 2 = 200, which lies strictly between them. With 300 and 299 the result is 299, which
            // is not strictly between, so the group has no room.
            var newPriority = (precPriority + precPrecPriority) / 2;
            if (precPrecPriority >= newPriority || newPriority >= precPriority) {
                // We are in the situation when new priority is not between the place we want to be and the preceding priority.
                // This can mean that either there is no room in the range, or the order is messed up and the places do not correspond to priority order.
                // We will try to fix it by renumbering all priorities and failing the task, so that the user retries again with hopefully free
                // space between given `newPriority` and `precedingPriority` integers.
                self.renumberPriorities(categoryCode, precPriorityGroup);
                // 503 tells the client to repeat the call. Because this is not a SaveException,
                // @Retryable does not retry it on the server.
                throw new AxisErrorException(
                        new AxisErrorResponse("Zone source priorities has been renumbered. Please try once again.", SERVICE_UNAVAILABLE));
            }

            propSource.setPriority(newPriority);
        }

        // Saves only the changed priority, with the source and prop attached above.
        propSourceDao.createOrUpdateAamPropSource(propSource);

        log.info("Priority of zone source {} changed to priority group {} or preceding ID={}", zoneSrcId, priorityGroup, precedingId);
    }


    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, isolation = Isolation.SERIALIZABLE)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void renumberPriorities(int categoryCode, ZoneSourcePriorityGroup priorityGroup) {
        log.debug("Trying to renumber zone source priorities for category with code {} and priority group {}", categoryCode, priorityGroup);
        propSourceDao.renumberPriorities(categoryCode, priorityGroup);
        log.info("Zone source priorities renumbered for category with code {} and priority group {}", categoryCode, priorityGroup);
    }

    /**
     * Returns the next free priority after the current highest one in the source's category and
     * the requested group. Fails with 422 if the source does not exist.
     */
    private int newPriority(ZoneSourceJson zoneSourceJson) {
        NetspkEAamSourceCategory category = checkSourceAndGetCategory(zoneSourceJson.getSourceId());
        var currentPriority = propSourceDao.findHighestPriorityByCategoryAndPriorityGroup(
            category,
            zoneSourceJson.getPriorityGroup());
        var nextPriorityOpt = nextPriority(zoneSourceJson.getPriorityGroup(), currentPriority);

        // An empty Optional means that nextPriority found no free number in the group. One
        // renumbering is attempted in a new transaction, then the highest priority is read again.
        if (nextPriorityOpt.isEmpty()) {
            // try to fix priorities and see if we fixed the problem
            self.renumberPriorities(category.getCode(), zoneSourceJson.getPriorityGroup());

            currentPriority = propSourceDao.findHighestPriorityByCategoryAndPriorityGroup(
                category,
                zoneSourceJson.getPriorityGroup());
            nextPriorityOpt = nextPriority(zoneSourceJson.getPriorityGroup(), currentPriority);
            // If renumbering still leaves no room, the request fails with 500 instead of looping.
            if (nextPriorityOpt.isEmpty()) {
                throw new AxisErrorException(
                    new AxisErrorResponse(
                        "Zone sources internal priority renumbering failed.",
                        HttpStatus.INTERNAL_SERVER_ERROR));
            }
        }

        return nextPriorityOpt.get();
    }

    /**
     * Used by deleteZone, which needs the zone's type to pick the delete path, and fails with 404
     * for an unknown ID.
     */
    private NetspkEAamZoneType checkZoneReturnType(int zoneId) {
        Optional<NetspkEAamZoneType> typeOpt = zoneDao.findByIdAndReturnType(zoneId);
        return typeOpt.orElseThrow(() -> new AxisErrorException(
            new AxisErrorResponse(String.format("Zone with ID=%d not found.", zoneId), NOT_FOUND)));
    }


    /**
     * Existence check that also matches the type, so callers get 404 both for a missing ID and for
     * a zone of the wrong type.
     */
    private void checkZone(int zoneId, NetspkEAamZoneType type) {
        if (!zoneDao.existsByIdAndType(zoneId, type)) {
            throw new AxisErrorException(new AxisErrorResponse(
                String.format("Zone with ID=%d and type=%s not found.", zoneId, type), NOT_FOUND));
        }
    }


    /**
     * Source assignments point to the zone's prop row. A content zone without one gives 404
     * instead of an assignment with no owner.
     */
    private int checkPropAndGetId(int zoneId) {
        var propOpt = propDao.findByObjectIdAndObjectType(zoneId, ZONE.getCode());

        return propOpt
            .map(AamPropBase::getId)
            .orElseThrow(() -> new AxisErrorException(new AxisErrorResponse(
                String.format("Properties for zone with ID=%d not found.", zoneId), NOT_FOUND)));
    }


    /**
     * Checks that the assignment belongs to the given zone, so nested URLs cannot reach
     * assignments of other zones.
     */
    private void checkZoneSrc(int zoneId, int zoneSrcId) {
        if (!propSourceDao.existsByIdInZone(zoneSrcId, zoneId)) {
            throw new AxisErrorException(new AxisErrorResponse(
                String.format("Zone source with ID=%d not found in zone %s", zoneSrcId, zoneId), NOT_FOUND));
        }
    }


    private ZoneJson applyPatchToZone(JsonPatch patch, ZoneJson zoneJson) {
        try {
            // The zone is turned into a javax.json tree through Jackson, patched, and converted
            // back. Jackson conversion errors arrive as IllegalArgumentException and are reported
            // as 400.
            var patched = patch.apply(objMapper.convertValue(zoneJson, JsonStructure.class));
            return objMapper.convertValue(patched, ZoneJson.class);
        } catch (IllegalArgumentException e) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "JSON Patch processing failed", e);
        }
    }


    private ZoneJson applyMergeToZone(JsonMergePatch mergePatch, ZoneJson zoneJson) {
        try {
            // Same round trip as applyPatchToZone, but with Merge Patch semantics, where null
            // members remove fields and missing members keep the current values.
            var merged = mergePatch.apply(objMapper.convertValue(zoneJson, JsonStructure.class));
            return objMapper.convertValue(merged, ZoneJson.class);
        } catch (IllegalArgumentException e) {
            throw new ResponseStatusException(BAD_REQUEST, "JSON Merge Patch processing failed for a zone", e);
        }
    }


    private ZoneSourceJson applyMergeToZoneSource(JsonMergePatch mergePatch, ZoneSourceJson zoneSourceJson) {
        try {
            // Merge Patch for a source assignment. Fields missing from the patch keep the values
            // read by getZoneSource, so updateZoneSource's required-field checks pass unless the
            // patch sets them to null.
            var merged = mergePatch.apply(objMapper.convertValue(zoneSourceJson, JsonStructure.class));
            return objMapper.convertValue(merged, ZoneSourceJson.class);
        } catch (IllegalArgumentException e) {
            throw new ResponseStatusException(BAD_REQUEST, "JSON Merge Patch processing failed for a zone source", e);
        }
    }

    private NetspkEAamSourceCategory checkSourceAndGetCategory(int sourceId) {
        var source = devSourceDao.getAamDevSource(sourceId);
        // A null result from the DAO means that the source does not exist; this gives 422 because
        // the bad ID comes from the request body.
        if (source == null) {
            throw new AxisErrorException(
                new AxisErrorResponse("Source " + sourceId + " not found", UNPROCESSABLE_ENTITY));
        }
        return source.getCategoryEnum();
    }

    @Override
    public GainJson getSourceSelectionGain(int srcSelId) {
        // Reports the stored gain offset and mute state together with the fixed bounds of ±9600.
        var aamPropSource = propSourceDao.loadPropSource(srcSelId);

        GainJson gainJson = new GainJson();

        gainJson.setCurrentGain(aamPropSource.getGainoffset());
        gainJson.setMute(aamPropSource.getMuteEnum());
        gainJson.setMinGain(PROP_SOURCE_MIN_GAIN);
        gainJson.setMaxGain(PROP_SOURCE_MAX_GAIN);

        return gainJson;
    }


    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void setSourceSelectionGain(Integer srcSelId, GainJson gainJson) {
        var currentGain = gainJson.getCurrentGain();
        // A null gain skips both range checks and is stored as null. Example: 9601 gives "Gain too
        // high", and -9600 passes.
        if ((currentGain != null) && (currentGain < PROP_SOURCE_MIN_GAIN)) {
            throw new IllegalArgumentException("Gain too low");
        }
        if ((currentGain != null) && (currentGain > PROP_SOURCE_MAX_GAIN)) {
            throw new IllegalArgumentException("Gain too high");
        }

        // The entity passed to createOrUpdate carries only the ID, the gain offset and the mute
        // state.
        var aamPropSource = new AamPropSource();
        aamPropSource.setId(srcSelId);
        aamPropSource.setGainoffset(gainJson.getCurrentGain());
        aamPropSource.setMuteEnum(gainJson.getMute());
        propSourceDao.createOrUpdateAamPropSource(aamPropSource);
    }


    @Override
    public GainJson getZonePropGain(Integer zoneId) {
        // The zone's prop row holds the zone-level gain as its cg0 offset.
        var aamPropSource = propDao.loadPropByZone(zoneId);

        GainJson gainJson = new GainJson();

        gainJson.setCurrentGain(aamPropSource.getCg0Offset());
        gainJson.setMute(aamPropSource.getMuteEnum());
        gainJson.setMinGain(ZONE_PROP_MIN_GAIN);
        gainJson.setMaxGain(ZONE_PROP_MAX_GAIN);

        return gainJson;
    }


    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void setZonePropGain(Integer zoneId, GainJson gainJson) {
        var currentGain = gainJson.getCurrentGain();
        // Same ±9600 range check as for source gains, and a null gain again skips it.
        if ((currentGain != null) && (currentGain < ZONE_PROP_MIN_GAIN)) {
            throw new IllegalArgumentException("Gain too low");
        }
        if ((currentGain != null) && (currentGain > ZONE_PROP_MAX_GAIN)) {
            throw new IllegalArgumentException("Gain too high");
        }

        // Loads the existing prop and changes only the gain and mute fields before saving, so its
        // other columns keep their stored values.
        var aamProp = propDao.loadPropByZone(zoneId);
        aamProp.setCg0Offset(gainJson.getCurrentGain());
        aamProp.setMuteEnum(gainJson.getMute());
        propDao.saveAamProp(aamProp);
    }


    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = "retryLogger")
    public void setPriorityGroup(int zoneSrcId, ZoneSourcePriorityGroup priorityGroup, NetspkEAamSourceCategory categoryEnum) {
        // precedingId is null, so changeZoneSourcePriority takes the group path. Because of the
        // direct call, it runs in this method's default-isolation transaction instead of its own
        // serializable one.
        changeZoneSourcePriority(zoneSrcId, priorityGroup, null);
    }


    @Override
    public boolean zoneSourceCanBeDeleted(int zoneId, int sourceId) {
        // Delegates to ZoneUtil with the DAOs that hold the prop sources, controllers and
        // schedulers to check.
        return ZoneUtil.zoneSourceCanBeDeleted(zoneId, sourceId, propSourceDao, aamDevControlDao, dbItfSchedulersDao);
    }


    @Override
    public boolean zoneSourceCanBeDeleted(int propSourceId) {
        return ZoneUtil.zoneSourceCanBeDeleted(propSourceId, aamDevControlDao, dbItfSchedulersDao);
    }

}
