/*
 * Reads and changes per-category volume settings (gain offsets, gain limits and mute flags) for
 * physical zones, holding them as plain and aggregated values. listVolumes starts at a zone and
 * follows parent links through volumeDao, turning each raw row into JSON with raw2json; the zone's
 * own row becomes the top-level result and the rest become parentVolumes. The two update methods
 * first call listVolumes, which checks the zone and loads the stored values. They then validate
 * the new values and write only fields that are non-null, or for limits only fields that changed.
 * Writing methods are retried on SaveException using the configured attempt count and delay.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.CategoryVolumeJson;
import com.dortedex.aam.admin.api.json.ResetVolumeJson;
import com.dortedex.aam.admin.api.json.ZoneVolumesJson;
import com.dortedex.aam.admin.orm.dao.AamZoneDao;
import com.dortedex.aam.admin.orm.dao.ZoneVolumeDao;
import com.dortedex.aam.admin.util.VolumeUtils;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.common.spring.web.validation.Validator;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamDefaultBoolConverter;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class ZoneVolumeServiceImpl implements ZoneVolumeService {
    private static final Logger log = LoggerFactory.getLogger(ZoneVolumeServiceImpl.class);
    /**
     * Reads volume rows and writes each individual setting, keyed by property type ZONE, zone id
     * and category code.
     */
    private final ZoneVolumeDao volumeDao;
    /**
     * Used only by checkPhysicalZone to confirm that a zone exists and is of type PHYSICAL.
     */
    private final AamZoneDao zoneDao;

    public ZoneVolumeServiceImpl(final ZoneVolumeDao volumeDao, final AamZoneDao zoneDao) {
        this.volumeDao = volumeDao;
        this.zoneDao = zoneDao;
    }

    /**
     * The result holds the zone's own values plus one entry per ancestor, ordered from the nearest
     * parent outward.
     */
    @Override
    @Transactional(readOnly = true, isolation = Isolation.REPEATABLE_READ)
    public ZoneVolumesJson listVolumes(final int zoneId) {
        // Rejects missing or non-physical zones with 404 before any volume rows are read.
        checkPhysicalZone(zoneId);
        final List<ZoneVolumesJson> volumeList = new ArrayList<>(11);
        // Starts at the requested zone and moves to the parent id after each row that is found.
        int id = zoneId;

        // walk up from the zone through its ancestors, bounded in depth
        for (int i = 0; i < 12; i++) {
            // A missing row ends the walk; if the requested zone itself has no row, the list stays
            // empty and the 500 below is thrown.
            final Optional<ZoneVolumeDao.ZoneVolumesRaw> volRawOpt = volumeDao.getVolumes(id);
            if (volRawOpt.isEmpty()) {
                break;
            }

            volumeList.add(volRawOpt.map(ZoneVolumeServiceImpl::raw2json).get());
            // A null parent marks the top of the chain. Otherwise the loop stops after 12 rows, so
            // deeper ancestors are left out. Example: zone 5 whose parent 3 has no parent gives
            // the list [5, 3] and parents [3].
            if (volRawOpt.get().getParentZoneId() == null) {
                break;
            } else {
                id = volRawOpt.get().getParentZoneId();
            }
        }

        // The list can only be empty when the zone passed checkPhysicalZone but getVolumes
        // returned nothing for it.
        final Optional<ZoneVolumesJson> firstOpt = volumeList.stream().findFirst();
        if (firstOpt.isEmpty()) {
            throw new AxisErrorException(new AxisErrorResponse("Server error.", HttpStatus.INTERNAL_SERVER_ERROR));
        }

        // Skips the zone's own entry so that only ancestors remain, in walk order, in an
        // unmodifiable list.
        final List<ZoneVolumesJson> parents = volumeList.stream().skip(1).collect(Collectors.toUnmodifiableList());
        // zoneId comes from the argument; name, volumes and mute flags come from the zone's own
        // row.
        return ZoneVolumesJson.builder().zoneId(zoneId).zoneName(firstOpt.get().getZoneName())
            .volumes(firstOpt.get().getVolumes()).muted(firstOpt.get().getMuted())
            .mutedAgg(firstOpt.get().getMutedAgg()).parentVolumes(parents).build();
    }

    /**
     * Changes only the current gain offset and the mute flag of one category in one zone. Defaults
     * and limits are left untouched.
     */
    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    public void updateCurrentVolume(final int zoneId, final NetspkEAamSourceCategory category,
                                    final CategoryVolumeJson newVolume) {

        log.info("Current gain offset of {} changing in zone {} to {}", category.name(),
            zoneId, newVolume.getCurrentGainOffset());

        // Besides loading the stored values to compare against, this throws 404 for an unknown or
        // non-physical zone before anything is written.
        final ZoneVolumesJson zoneVolumes = listVolumes(zoneId);
        // Holds the zone's own stored values for the category, not values inherited from
        // ancestors.
        final CategoryVolumeJson currentCategVol = zoneVolumes.getVolumes().get(category);

        //Fail when both are null
        new Validator("current volume")
            .check(newVolume.getCurrentGainOffset() != null || newVolume.getMuted() != null,
                "currentGainOffset, muted", "At least one of the fields must not be null")
            .throwExceptionIfFailed(HttpStatus.UNPROCESSABLE_ENTITY);

        // A null offset is skipped by the range check, so a request carrying only muted passes.
        checkVolumeOffsets(newVolume.getCurrentGainOffset());

        // Writes only when a value is supplied and differs from the stored one. Example: stored 3
        // and new 3 cause no write, while stored 3 and new 5 write 5.
        if (Objects.nonNull(newVolume.getCurrentGainOffset()) &&
            !Objects.equals(currentCategVol.getCurrentGainOffset(), newVolume.getCurrentGainOffset())) {
            log.debug("Zone {}, {}: orig vol offset = {}, new = {}", zoneId, category.name(),
                currentCategVol.getCurrentGainOffset(), newVolume.getCurrentGainOffset());

            volumeDao.setCurrentGainOffset(NetspkEAamPropType.ZONE, zoneId, category.getCode(),
                newVolume.getCurrentGainOffset());
        }

        if (Objects.nonNull(newVolume.getMuted()) &&
            !Objects.equals(currentCategVol.getMuted(), newVolume.getMuted())) {
            log.debug("Zone {}, {}: orig muted flag = {}, new = {}", zoneId, category.name(),
                currentCategVol.getMuted(), newVolume.getMuted());

            // The mute flag is stored as its enum code.
            volumeDao
                .setMuted(NetspkEAamPropType.ZONE, zoneId, category.getCode(), newVolume.getMuted().getCode());
        }
    }

    /**
     * Full update of one category: limits first, then default offset, current offset and mute.
     * Each value is written only if it changed.
     */
    @Override
    @Transactional(isolation = Isolation.REPEATABLE_READ)
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    public void updateVolume(final int zoneId, final NetspkEAamSourceCategory category,
                             final CategoryVolumeJson newVolume) {

        log.info("Volume of {} changing in zone {} to {}", category.name(), zoneId, newVolume);

        final ZoneVolumesJson zoneVolumes = listVolumes(zoneId);
        final CategoryVolumeJson currentCategVol = zoneVolumes.getVolumes().get(category);

        // Both offsets are checked together, and the error message lists both of them, including
        // nulls.
        checkVolumeOffsets(newVolume.getCurrentGainOffset(), newVolume.getDefaultGainOffset());
        // This checks each limit on its own range only; updateGainLimits then checks that min is
        // not greater than max.
        checkVolumeLimits(newVolume.getMinGain(), newVolume.getMaxGain());

        // Unlike the offsets, a null limit is not skipped. If the stored limit is non-null, a null
        // limit replaces it with an integer extreme.
        updateGainLimits(zoneId, category, newVolume, currentCategVol);

        // Same changed-only rule as for the current offset. A null default offset leaves the
        // stored value as it is.
        if (Objects.nonNull(newVolume.getDefaultGainOffset()) &&
            !Objects.equals(currentCategVol.getDefaultGainOffset(), newVolume.getDefaultGainOffset())) {
            log.debug("Zone {}, {}: orig vol offset = {}, new = {}", zoneId, category.name(),
                currentCategVol.getDefaultGainOffset(), newVolume.getDefaultGainOffset());

            volumeDao.setDefaultGainOffset(NetspkEAamPropType.ZONE, zoneId, category.getCode(),
                newVolume.getDefaultGainOffset());
        }

        if (Objects.nonNull(newVolume.getCurrentGainOffset()) &&
            !Objects.equals(currentCategVol.getCurrentGainOffset(), newVolume.getCurrentGainOffset())) {
            log.debug("Zone {}, {}: orig vol offset = {}, new = {}", zoneId, category.name(),
                currentCategVol.getCurrentGainOffset(), newVolume.getCurrentGainOffset());

            volumeDao.setCurrentGainOffset(NetspkEAamPropType.ZONE, zoneId, category.getCode(),
                newVolume.getCurrentGainOffset());
        }

        if (Objects.nonNull(newVolume.getMuted()) &&
            !Objects.equals(currentCategVol.getMuted(), newVolume.getMuted())) {
            log.debug("Zone {}, {}: orig muted flag = {}, new = {}", zoneId, category.name(),
                currentCategVol.getMuted(), newVolume.getMuted());

            volumeDao
                .setMuted(NetspkEAamPropType.ZONE, zoneId, category.getCode(), newVolume.getMuted().getCode());
        }
    }

    /**
     * Validates that min is not above max, then writes each limit that differs from the stored
     * value.
     */
    private void updateGainLimits(final int zoneId, final NetspkEAamSourceCategory category,
                                  final CategoryVolumeJson newVolume, final CategoryVolumeJson currentVol) {

        // A null bound turns into the widest integer, so a missing bound never fails the ordering
        // check. Example: min 10 with max null passes as 10 <= MAX_VALUE, while min 10 with max 5
        // fails with 422 on minGainOffset.
        final int maxGain = (newVolume.getMaxGain() == null) ? Integer.MAX_VALUE : newVolume.getMaxGain();
        final int minGain = (newVolume.getMinGain() == null) ? Integer.MIN_VALUE : newVolume.getMinGain();

        new Validator("min and max gains")
            .check(minGain <= maxGain, "minGainOffset",
                "Minimal gain must be less or equal to maximal gain")
            .throwExceptionIfFailed(HttpStatus.UNPROCESSABLE_ENTITY);

        // The comparison uses the nullable request value, not the substituted one. Stored null and
        // new null cause no write, but stored -20 and new null write Integer.MIN_VALUE.
        if (!Objects.equals(currentVol.getMinGain(), newVolume.getMinGain())) {
            log.debug("Zone {}, {}: orig min gain = {}, new = {}", zoneId, category.name(),
                currentVol.getMinGain(), newVolume.getMinGain());
            volumeDao.setMinGain(NetspkEAamPropType.ZONE, zoneId, category.getCode(), minGain);
        }

        if (!Objects.equals(currentVol.getMaxGain(), newVolume.getMaxGain())) {
            log.debug("Zone {}, {}: orig max gain = {}, new = {}", zoneId, category.name(),
                currentVol.getMaxGain(), newVolume.getMaxGain());
            volumeDao.setMaxGain(NetspkEAamPropType.ZONE, zoneId, category.getCode(), maxGain);
        }
    }

    /**
     * Passes null through instead of converting it, so an unset flag stays null in the JSON. A new
     * converter is created on every call.
     */
    private static NetspkEAamDefaultBool boolConvWithNull(Integer code) {
        final NetspkEAamDefaultBoolConverter boolConv = new NetspkEAamDefaultBoolConverter();
        return Optional.ofNullable(code).map(boolConv::convertToEntityAttribute).orElse(null);
    }

    /**
     * Maps one raw row onto five categories: column groups 0 to 4 become ANY, MUSIC,
     * ADVERTISEMENT, ANNOUNCEMENT and PAGING. Each category gets its plain value and its Agg
     * counterpart.
     */
    private static ZoneVolumesJson raw2json(final ZoneVolumeDao.ZoneVolumesRaw raw) {
        // A HashMap, so iteration order is not the category order used below.
        final HashMap<NetspkEAamSourceCategory,CategoryVolumeJson> map = new HashMap<>();

        final CategoryVolumeJson anyVol = new CategoryVolumeJson();
        anyVol.setCurrentGainOffset(raw.getGofs0());
        anyVol.setCurrentGainOffsetAgg(raw.getGofs0Agg());
        anyVol.setDefaultGainOffset(raw.getGdef0());
        anyVol.setDefaultGainOffsetAgg(raw.getGdef0Agg());
        anyVol.setMinGain(raw.getGmin0());
        anyVol.setMinGainAgg(raw.getGmin0Agg());
        anyVol.setMaxGain(raw.getGmax0());
        anyVol.setMaxGainAgg(raw.getGmax0Agg());
        anyVol.setMuted(boolConvWithNull(raw.getMuted0()));
        anyVol.setMutedAgg(boolConvWithNull(raw.getMuted0Agg()));
        map.put(NetspkEAamSourceCategory.ANY, anyVol);

        final CategoryVolumeJson musicVol = new CategoryVolumeJson();
        musicVol.setCurrentGainOffset(raw.getGofs1());
        musicVol.setCurrentGainOffsetAgg(raw.getGofs1Agg());
        musicVol.setDefaultGainOffset(raw.getGdef1());
        musicVol.setDefaultGainOffsetAgg(raw.getGdef1Agg());
        musicVol.setMinGain(raw.getGmin1());
        musicVol.setMinGainAgg(raw.getGmin1Agg());
        musicVol.setMaxGain(raw.getGmax1());
        musicVol.setMaxGainAgg(raw.getGmax1Agg());
        musicVol.setMuted(boolConvWithNull(raw.getMuted1()));
        musicVol.setMutedAgg(boolConvWithNull(raw.getMuted1Agg()));
        map.put(NetspkEAamSourceCategory.MUSIC, musicVol);

        final CategoryVolumeJson advertVol = new CategoryVolumeJson();
        advertVol.setCurrentGainOffset(raw.getGofs2());
        advertVol.setCurrentGainOffsetAgg(raw.getGofs2Agg());
        advertVol.setDefaultGainOffset(raw.getGdef2());
        advertVol.setDefaultGainOffsetAgg(raw.getGdef2Agg());
        advertVol.setMinGain(raw.getGmin2());
        advertVol.setMinGainAgg(raw.getGmin2Agg());
        advertVol.setMaxGain(raw.getGmax2());
        advertVol.setMaxGainAgg(raw.getGmax2Agg());
        advertVol.setMuted(boolConvWithNull(raw.getMuted2()));
        advertVol.setMutedAgg(boolConvWithNull(raw.getMuted2Agg()));
        map.put(NetspkEAamSourceCategory.ADVERTISEMENT, advertVol);

        final CategoryVolumeJson announcementVol = new CategoryVolumeJson();
        announcementVol.setCurrentGainOffset(raw.getGofs3());
        announcementVol.setCurrentGainOffsetAgg(raw.getGofs3Agg());
        announcementVol.setDefaultGainOffset(raw.getGdef3());
        announcementVol.setDefaultGainOffsetAgg(raw.getGdef3Agg());
        announcementVol.setMinGain(raw.getGmin3());
        announcementVol.setMinGainAgg(raw.getGmin3Agg());
        announcementVol.setMaxGain(raw.getGmax3());
        announcementVol.setMaxGainAgg(raw.getGmax3Agg());
        announcementVol.setMuted(boolConvWithNull(raw.getMuted3()));
        announcementVol.setMutedAgg(boolConvWithNull(raw.getMuted3Agg()));
        map.put(NetspkEAamSourceCategory.ANNOUNCEMENT, announcementVol);

        final CategoryVolumeJson pagingVol = new CategoryVolumeJson();
        pagingVol.setCurrentGainOffset(raw.getGofs4());
        pagingVol.setCurrentGainOffsetAgg(raw.getGofs4Agg());
        pagingVol.setDefaultGainOffset(raw.getGdef4());
        pagingVol.setDefaultGainOffsetAgg(raw.getGdef4Agg());
        pagingVol.setMinGain(raw.getGmin4());
        pagingVol.setMinGainAgg(raw.getGmin4Agg());
        pagingVol.setMaxGain(raw.getGmax4());
        pagingVol.setMaxGainAgg(raw.getGmax4Agg());
        pagingVol.setMuted(boolConvWithNull(raw.getMuted4()));
        pagingVol.setMutedAgg(boolConvWithNull(raw.getMuted4Agg()));
        map.put(NetspkEAamSourceCategory.PAGING, pagingVol);

        // parentVolumes is not set here; listVolumes sets it only on the top-level result.
        return ZoneVolumesJson.builder().zoneId(raw.getZoneId()).zoneName(raw.getZoneName())
            .muted(boolConvWithNull(raw.getMuted())).mutedAgg(boolConvWithNull(raw.getMutedAgg()))
            .volumes(map).build();
    }

    /**
     * Accepts any mix of values. Nulls are ignored, and a call with no arguments or with only
     * nulls passes. If any non-null value is out of range, the resulting 422 message lists every
     * argument.
     */
    void checkVolumeOffsets(final Integer... offsets) {
        // The Object[] cast spreads the array into stringify's varargs, one element per offset.
        if (!Stream.of(offsets).filter(Objects::nonNull).allMatch(VolumeUtils::volOffsetInRange)) {
            throw new AxisErrorException(
                new AxisErrorResponse("Volume offsets " + stringify((Object[])offsets) + " out of range.",
                    HttpStatus.UNPROCESSABLE_ENTITY));
        }
    }

    /**
     * Same rule as checkVolumeOffsets, using the limit range and putting the values in
     * parentheses.
     */
    void checkVolumeLimits(final Integer... limits) {
        if (!Stream.of(limits).filter(Objects::nonNull).allMatch(VolumeUtils::volLimitInRange)) {
            throw new AxisErrorException(
                new AxisErrorResponse("Volume limits (" + stringify((Object[])limits) + ") out of range.",
                    HttpStatus.UNPROCESSABLE_ENTITY));
        }
    }

    /**
     * Package-private so it can be called directly, for example from tests in the same package.
     * Throws 404 both for a missing zone and for a zone of another type.
     */
    void checkPhysicalZone(final int zoneId) {
        if (!zoneDao.existsByIdAndType(zoneId, NetspkEAamZoneType.PHYSICAL)) {
            throw new AxisErrorException(new AxisErrorResponse("Zone ID=" + zoneId + " not found.", HttpStatus.NOT_FOUND));
        }
    }

    private void checkVolumeListSize(final List<ZoneVolumesJson> volumeList) {
        if (volumeList.size() < 2) { // must return 2 and more, first for the zone, next for ancestors
            throw new AxisErrorException(new AxisErrorResponse("Returned zone volumes list has size " +
                volumeList.size(), HttpStatus.INTERNAL_SERVER_ERROR));
        }
    }

    /**
     * Objects.toString prints null as "null". Example: (3, null, -2) becomes "3, null, -2".
     */
    private String stringify(final Object... objects) {
        return Stream.of(objects).map(Objects::toString).collect(Collectors.joining(", "));
    }

    /**
     * Uses the default isolation level, unlike the update methods. The zone check runs before the
     * reset, and the category is passed to the DAO as its code.
     */
    @Override
    @Transactional
    @Retryable(value = SaveException.class, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
        backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
        listeners = {"retryLogger"})
    public void resetCurrentVolume(int zoneId, NetspkEAamSourceCategory category, ResetVolumeJson resetVolumeJson) {
        checkPhysicalZone(zoneId);
        // The recursive flag selects the DAO call for zones contained in this zone; otherwise only
        // this zone's setting is reset.
        if(resetVolumeJson.isRecursive()) {
            volumeDao.resetVolumeForZonesInZone(zoneId, category.getCode());
        }else{
            volumeDao.resetVolumeForZone(zoneId, category.getCode());
        }
    }
}
