/*
 * Seeds the database with generated test data: devices that each have one sink plus a matching
 * AamDisDev record, RTP sources, and zones that link a random source to a random sink. initialize
 * runs devices, then sources, then zones. Zones depend on the other two: they pick from the first
 * page of existing devices and sources, and throw when none exist. Devices are attached to the
 * single professional site, which is created on demand, while zones go to the private leader site.
 * delete removes generated devices but keeps leader devices, and most public methods retry on
 * SaveException using the configured attempt count and delay.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.api.json.InitParamsJson;
import com.dortedex.aam.admin.api.json.RtpPayloadTypeJson;
import com.dortedex.aam.admin.api.json.SourceJson;
import com.dortedex.aam.admin.api.json.SourceTypeRtpJson;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDisDev;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.AamSite;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.orm.dao.AamSiteDao;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSiteType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Join;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.exception.SaveException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class InitializerServiceImpl implements InitializerService {

    /**
     * Generated device names use NAMES[i % 7] followed by the loop index, so index 8 gives "Betty
     * 8".
     */
    private static final String[] NAMES = {"Alex", "Betty", "إصلاح", "خلوق", "شبيب", "عكاشة", "لهبان"};

    private final DSConf dsConf;
    /**
     * Saving a device through this relation also saves its AamDevSink list, and deleteOrphan lets
     * a save drop sinks that are no longer in that list.
     */
    private static Relation<AamDev> devRelation = new Relation<>(AamDev.class).withNonInsertableNulls().withJoins(new ToMany(AamDevSink.class).withDeleteOrphan().withNonInsertableNulls());
    private static Relation<AamDisDev> disDevRelation = new Relation<>(AamDisDev.class);
    private static final Random rand = new Random();
    /**
     * Statuses are handed out in rotation by loop index over these six values, so index 7 wraps
     * around to NO_LICENCE.
     */
    private NetspkEAamStatus[] allowedStatuses = { NetspkEAamStatus.FACTORY_DEFAULTS, NetspkEAamStatus.NO_LICENCE, NetspkEAamStatus.OFFLINE,
            NetspkEAamStatus.STREAMING, NetspkEAamStatus.SYNCHRONIZED, NetspkEAamStatus.UNAUTHORIZED };

    private final SourceService streamService;
    private final AamSiteDao aamSiteDao;
    private final DeviceService deviceService;

    public InitializerServiceImpl(DSConf dsConf, SourceService streamService, AamSiteDao aamSiteDao, DeviceService deviceService) {
        this.dsConf = dsConf;
        this.streamService = streamService;
        this.aamSiteDao = aamSiteDao;
        this.deviceService = deviceService;
    }

    @Override
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void initialize(InitParamsJson initParamsJson) {
        // Order matters: zones need devices with sinks and sources to exist already, otherwise
        // initializeZones throws IllegalStateException.
        initializeDevices(initParamsJson.getDevCount());
        initializeStreams(initParamsJson.getSourceCount());
        initializeZones(initParamsJson.getZoneCount());
    }

    @Override
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void initializeDevices(int count) {
        Relation<AamSite> siteRelation = new Relation<>(AamSite.class);
        // A site of the professional type acts as the primary site, and at most one is tolerated;
        // a second one aborts with IllegalStateException before any device is written.
        List<AamSite> primarySites = siteRelation.loadManyByFields(dsConf, Map.of("type", NetspkEAamSiteType.PROFESSIONAL.getCode()));
        if (primarySites.size() > 1) {
            throw new IllegalStateException("Multiple primary sites");
        }
        AamSite aamSite = null;
        // When there is no primary site yet, one is created with the third-party API disabled, and
        // its id is read only after the save.
        if (primarySites.size() == 0) {

            aamSite = new AamSite();
            aamSite.setTypeEnum(NetspkEAamSiteType.PROFESSIONAL);
            aamSite.setEnable3rdapi(false);
            siteRelation.save(dsConf, aamSite);
        } else {
            aamSite = primarySites.get(0);
        }

        Integer aamSiteId = aamSite.getId();


        for (int i = 0; i < count; i++) {

            String mac = randomMACAddress();
            String ipAddr = generateIp(i);
            String name = generateName(i) + " " + i;
            // Type codes cycle through 0 to 6, so the same index always yields the same type, name
            // and status.
            int type = i % 7;
            AamDev aamDev = new AamDev();

            aamDev.setStringid(mac);
            aamDev.setSiteid(aamSiteId);
            aamDev.setName(name);
            aamDev.setType(type);
            // Codes that map to SHAUN or UNKNOWN are replaced with C1004_E; every other code from
            // the rotation is kept as is.
            if (aamDev.getTypeEnum() == NetspkEAamDevType.SHAUN || aamDev.getTypeEnum() == NetspkEAamDevType.UNKNOWN) {
                aamDev.setTypeEnum(NetspkEAamDevType.C1004_E);
            }
            aamDev.setStatus(allowedStatuses[i % allowedStatuses.length].getCode());
            aamDev.setEnable(true);
            aamDev.setLeader(false);
            List<AamDevSink> devSinks = new ArrayList<>();
            // Each device gets exactly one sink with zero output gain, and initializeZones later
            // chooses among these sinks.
            AamDevSink devSink = new AamDevSink();
            devSinks.add(devSink);
            devSink.setOutputgain(0);
            aamDev.setDevSinks(devSinks);

            devRelation.save(dsConf, aamDev);

            // The AamDisDev record shares the device's MAC string id, name and type, and is the
            // only place the generated IP is stored.
            AamDisDev aamDisDev = new AamDisDev();
            aamDisDev.setStringid(mac);
            aamDisDev.setDescription("Description " + i);
            aamDisDev.setIpaddr(ipAddr);
            aamDisDev.setName(name);
            aamDisDev.setType(type);
            aamDisDev.setFwversion("1.2.33");

            disDevRelation.save(dsConf, aamDisDev);
        }


    }

    @Override
    public void initializeDevice(String name) {
        Relation<AamSite> siteRelation = new Relation<>(AamSite.class);
        List<AamSite> primarySites = siteRelation.loadManyByFields(dsConf, Map.of("type", NetspkEAamSiteType.PROFESSIONAL.getCode()));
        if (primarySites.size() > 1) {
            throw new IllegalStateException("Multiple primary sites");
        }
        AamSite aamSite = null;
        if (primarySites.size() == 0) {

            aamSite = new AamSite();
            aamSite.setTypeEnum(NetspkEAamSiteType.PROFESSIONAL);
            aamSite.setEnable3rdapi(false);
            siteRelation.save(dsConf, aamSite);
        } else {
            aamSite = primarySites.get(0);
        }

        Integer aamSiteId = aamSite.getId();


        String mac = randomMACAddress();
        generateIp(20);
        // This path uses the fixed type code 6, sets no status and writes no AamDisDev record,
        // unlike initializeDevices, and it is not retried on SaveException.
        int type = 6;
        AamDev aamDev = new AamDev();

        aamDev.setStringid(mac);
        aamDev.setSiteid(aamSiteId);
        aamDev.setName(name);
        aamDev.setType(type);
        aamDev.setEnable(true);
        aamDev.setLeader(false);
        List<AamDevSink> devSinks = new ArrayList<>();
        AamDevSink devSink = new AamDevSink();
        devSinks.add(devSink);
        devSink.setOutputgain(0);
        aamDev.setDevSinks(devSinks);

        devRelation.save(dsConf, aamDev);
    }

    private String generateIp(int ip) {
        String ipStr = String.format("%d.%d.%d.%d",
                (ip>>24 & 0xff),
                (ip>>16 & 0xff),
                (ip>>8 & 0xff),
                (ip & 0xff));
        return ipStr;
    }

    private String generateName(int i) {
        return NAMES[i % 7];
    }

    /**
     * Returns 12 lowercase hex digits with no separators; %02x prints a negative byte as its
     * unsigned value, so -1 becomes "ff".
     */
    private String randomMACAddress() {
        byte[] macAddr = new byte[6];
        rand.nextBytes(macAddr);

        // clear the multicast bit so the address is unicast
        macAddr[0] = (byte) (macAddr[0] & (byte) 254);


        StringBuilder sb = new StringBuilder(18);
        for (byte b : macAddr) {

            sb.append(String.format("%02x", b));

        }
        return sb.toString();

    }

    @Override
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void delete() {
        // A relation without the sink join is enough here; only devices whose leader is false are
        // deleted, so leader devices survive, and then AamDisDev rows are deleted with an empty
        // field map.
        Relation<AamDev> devRelationNoAssoc = new Relation<>(AamDev.class);
        devRelationNoAssoc.deleteManyByFields(dsConf, Map.of("leader", false));
        disDevRelation.deleteManyByFields(dsConf, Map.of());
    }

    @Override
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void initializeStreams(int count) {
        // Counts from 1 to count, so a count of 0 or less creates no sources.
        for (int i = 1; i <= count; i++) {
            SourceJson streamJson = new SourceJson();

            streamJson.setEnabled(true);
            // Gain offset is -200 plus a random int from 0 to 4, which gives a value in -200 to
            // -196.
            streamJson.setGainOffset(-200 + (int)(Math.random() * 5));
            // The name is built from the wall clock and the nanosecond timer.
            streamJson.setName("Name " + System.currentTimeMillis() + "-" + System.nanoTime());
            streamJson.setSourceType(NetspkEAamSourceType.RTP);
            SourceTypeRtpJson rtp = new SourceTypeRtpJson();
            rtp.setDropoutTime(100);
            rtp.setListeningPort(9999);
            streamJson.setRtp(rtp);

            // The variable is reassigned to the created source so that its id is available for the
            // payload type below.
            streamJson = streamService.createSource(streamJson);

            // About one source in three also gets RTP payload type 125.
            if ((int)(Math.random() * 3) == 0) {
                RtpPayloadTypeJson payloadTypeJson = new RtpPayloadTypeJson();
                payloadTypeJson.setPayloadType(125);
                streamService.createSourcePType(streamJson.getId(), payloadTypeJson);
            }
        }
    }

    @Override
    @Retryable(value = {SaveException.class}, maxAttemptsExpression = "${spring.datasource.retry.maxattempts}", backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"), listeners = "retryLogger")
    public void initializeZones(int count) {
        // Only the first 20 devices and the first 20 sources, sorted by name, can be picked for
        // zones.
        Page<DeviceJson> devices = deviceService.getDevices(PageRequest.of(0, 20, Sort.by("name")), null, null, false, null);
        List<DeviceJson> devicesContent = devices.getContent();

        Page<SourceJson> streams = streamService.getSources(PageRequest.of(0, 20, Sort.by("name")), null, null, null, null);
        List<SourceJson> streamsContent = streams.getContent();

        for (int i = 1; i <= count; i++) {
            // Both picks throw IllegalStateException when nothing is available, before this zone
            // is saved.
            int streamId = findStreamId(streamsContent);
            int sinkId = findSinkId(devicesContent);

            // The ToOne joins save the zone's AamProp and that prop's AamPropSource together with
            // the zone in one save call.
            Relation<AamZone> zoneRelation = new Relation<>(AamZone.class)
                    .withNonInsertableNulls()
                    .withJoins(
                            new ToOne<>(AamProp.class).withNonInsertableNulls()
                                    .withJoins(
                                            new ToOne<>(AamPropSource.class).withNonInsertableNulls()
                                    ));
            AamZone aamZone = new AamZone();
            aamZone.setName("Name " + System.currentTimeMillis() + "-" + System.nanoTime());
            // The private leader site is looked up again for each zone.
            AamSite privateLeaderSite = aamSiteDao.getPrivateLeaderSite();
            aamZone.setSiteid(privateLeaderSite.getId());
            AamProp aamProp = new AamProp();
            aamProp.setObjecttypeEnum(NetspkEAamPropType.ZONE);
            AamPropSource aamPropSource = new AamPropSource();
            aamPropSource.setSourceid(streamId);
            aamProp.setAamPropSource(aamPropSource);
            aamZone.setAamProp(aamProp);
            zoneRelation.save(dsConf, aamZone);

            // The zone sink is saved after the zone because it needs the zone's id, which is read
            // only after the save above.
            Relation<AamZoneSink> zoneSinkRelation = new Relation<>(AamZoneSink.class).withNonInsertableNulls();
            AamZoneSink aamZoneSink = new AamZoneSink();
            aamZoneSink.setZoneid(aamZone.getId());
            aamZoneSink.setSinkid(sinkId);
            zoneSinkRelation.save(dsConf, aamZoneSink);
        }
    }

    /**
     * Collects the first sink id of each device that has sinks, then picks one of them at random;
     * with three ids, Math.random() * 3 truncates to 0, 1 or 2.
     */
    public static int findSinkId(List<DeviceJson> devices) {
        List<Integer> sinkIds = new ArrayList<>();
        for (DeviceJson deviceJson : devices) {
            if (deviceJson.getSinks() != null && deviceJson.getSinks().size() > 0) {
                sinkIds.add(deviceJson.getSinks().get(0).getId());
            }
        }

        if (sinkIds.size() == 0) {
            throw new IllegalStateException("No sink is present, please generate devices with sinks first");
        }
        int index = (int)(Math.random() * sinkIds.size());
        return sinkIds.get(index);
    }

    /**
     * Picks a random source from the list and returns its id; an empty list throws
     * IllegalStateException.
     */
    public static int findStreamId(List<SourceJson> streams) {
        if (streams.size() == 0) {
            throw new IllegalStateException("No stream is present, please generate streams first");
        }
        return streams.get((int)(Math.random() * streams.size())).getId();
    }
}
