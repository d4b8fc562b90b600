/*
 * Reads and writes AAM zones: the aam_zone rows, their aam_prop flag rows, the parent/child links
 * in aam_zone_bind (zoneid is the parent, childid the child) and sink assignments in
 * aam_zone_sink. Physical zones nest through aam_zone_bind, and content zones use the same table
 * to list their physical member zones, so most queries walk it with recursive CTEs limited to the
 * physical type. The JSON read and update methods use the named-parameter JDBC template with
 * static row mappers and result-set extractors. The entity methods near the end go through the
 * nnmapper Relation and RsCommand helpers on dsConf. Calls share no state beyond the injected data
 * source objects and the prebuilt relation field.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.AamDevSinkJson;
import com.dortedex.aam.admin.api.json.DeviceJson;
import com.dortedex.aam.admin.api.json.SinkPathJson;
import com.dortedex.aam.admin.api.json.ZoneCreateData;
import com.dortedex.aam.admin.api.json.ZoneJson;
import com.dortedex.aam.admin.api.json.ZoneShortJson;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamProp;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneBind;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamDefaultBoolConverter;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamDevTypeConverter;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamStatusConverter;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamZoneTypeConverter;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Join;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;
import cz.nn.nnmapper.exception.SaveException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Zone relations (aam_zone):
 *
 * - Physical child zone may be added to any physical zone
 *   ( List subZones incl. subSubZones ... )
 * - Content zone may contain any physical zone(s)
 *   ( List physicalZones )
 */

@RequiredArgsConstructor
@Repository
public class AamZoneDaoImpl implements AamZoneDao {

   private static final Logger log = LoggerFactory.getLogger(AamZoneDaoImpl.class);

   /**
    * Data source configuration handed to the nnmapper RsCommand and Relation helpers in create and
    * the entity methods.
    */
   private final DSConf dsConf;
   /**
    * Template behind every hand-written SQL read, update and delete; parameters are bound by name
    * from the maps built in each method.
    */
   private final NamedParameterJdbcTemplate jdbc;

   /**
    * Shared zone relation aliased z, so the extra SQL passed to it in getSinkZones can refer to
    * the zone table as z.
    */
   private Relation<AamZone> relation = new Relation<>(AamZone.class).withAlias("z").withNonInsertableNulls();
   Relation<AamZoneBind> zoneBindRelation = new Relation<>(AamZoneBind.class);

    /**
     * Builds a full zone view in stages: the zone row with flags and sink ids, its direct parents
     * and children, type-specific fields, devices and sinks assigned directly to it, sink paths
     * for content zones, and devices and sinks reached through physical sub-zones. An unknown id
     * returns an empty Optional and runs none of the follow-up queries.
     */
    @Override
    public Optional<ZoneJson> findById(int id) {
        // The left join keeps zones that have no aam_prop row; the array subquery collects every
        // sink id assigned to the zone into sink_ids, which mapZone turns into a set.
        String sqlZone = "select az.id id, az.\"name\" \"name\", az.\"type\" \"type\","
                + "   ap.\"enable\" enabled, ap.mute muted, ap.mcast mcast,"
                + "   array(select azs.sinkid from aam_zone_sink azs where azs.zoneid = az.id) sink_ids from AAM_ZONE az"
                + "   left join AAM_PROP ap on ap.objecttype = :propType and ap.objectid = az.id"
                + " where az.id = :id ";
        // Reused for the parent and child queries, which reference only id; the extra propType
        // entry is ignored there.
        Map<String, Integer> paramsZone = Map.of(
                "propType", NetspkEAamPropType.ZONE.getCode(),
                "id", id);

        // exec and map
        Optional<ZoneJson> zoneOpt = jdbc.query(sqlZone, paramsZone, AamZoneDaoImpl::mapZone).stream().findFirst();
        if (zoneOpt.isPresent()) {
            final ZoneJson zone = zoneOpt.get();
            // Parents are all zones whose bind row names this zone as child, so a physical zone
            // can get a physical parent and content zones from the same list.
            String sqlParents = "select az.id id, az.\"name\" \"name\", az.\"type\" \"type\" "
                    + " from aam_zone_bind azb"
                    + "   join aam_zone az on azb.zoneid = az.id "
                    + " where azb.childid = :id ";
            List<ZoneShortJson> parents = jdbc.query(sqlParents, paramsZone, AamZoneDaoImpl::mapZoneShort);
            // Ordered by id so childZones and physicalZones come back in a stable order.
            String sqlChildZones = "select az.id id, az.\"name\" \"name\", az.\"type\" \"type\" "
                    + " from aam_zone_bind azb"
                    + "   join aam_zone az on azb.childid = az.id "
                    + " where azb.zoneid = :id "
                    + " order by az.id ";
            List<ZoneShortJson> children = jdbc.query(sqlChildZones, paramsZone, AamZoneDaoImpl::mapZoneShort);
            Set<Integer> childrenIds = children.stream().map(ZoneShortJson::getId).collect(Collectors.toSet());
            switch (zone.getType()) {
                // Of the parents, findAny picks one physical parent and null is stored when none
                // exists; every content parent goes into contentZones and its id set.
                case PHYSICAL -> {
                    // set children
                    zone.setChildZoneIds(childrenIds);
                    zone.setChildZones(children);
                    // set parent physical zone
                    Optional<ZoneShortJson> parentOpt = parents.stream()
                            .filter(z -> z.getType() == NetspkEAamZoneType.PHYSICAL)
                            .findAny();
                    zone.setParentZoneId(parentOpt.map(ZoneShortJson::getId).orElse(null));
                    zone.setParentZone(parentOpt.orElse(null));
                    // collect parent content zones
                    List<ZoneShortJson> contentZones = parents.stream()
                            .filter(z -> z.getType() == NetspkEAamZoneType.CONTENT)
                            .collect(Collectors.toList());
                    zone.setContentZoneIds(contentZones.stream().map(ZoneShortJson::getId).collect(Collectors.toSet()));
                    zone.setContentZones(contentZones);
                }
                // The children of a content zone are its physical member zones, and each gets the
                // chain of physical zones above it.
                case CONTENT -> {
                    // set children
                    zone.setPhysicalZoneIds(childrenIds);
                    // set physicalZones
                    ArrayList<ZoneShortJson> physZones = new ArrayList<>();
                    // Upward walk: the anchor takes physical zones that bind the member as a
                    // child, each step adds their physical parents, and union drops repeated rows.
                    // Example: member 9 under 7 under 5 gives path rows 7 and 5, without 9 itself.
                    final String sqlPath = "with recursive parents as (\n"
                            + "      select azb.zoneid id, az.\"name\" \"name\", az.\"type\" \"type\"\n"
                            + "      from aam_zone_bind azb\n"
                            + "      join aam_zone az on az.id = azb.zoneid \n"
                            + "      where azb.childid = :id and az.\"type\" = :zoneType\n"
                            + "   union\n"
                            + "      select azb.zoneid id, az.\"name\" \"name\", az.\"type\" \"type\"\n"
                            + "      from aam_zone_bind azb\n"
                            + "      join parents p on p.id = azb.childid \n"
                            + "      join aam_zone az on az.id = azb.zoneid \n"
                            + "      where az.\"type\" = :zoneType\n"
                            + ")\n"
                            + "select * from parents";
                    // One path query per member zone; the ZoneShortJson from children is changed
                    // in place and reused as the physicalZones entry.
                    for (ZoneShortJson z : children) {
                        Map<String, Object> paramsPath = Map.of(
                                "id", z.getId(),
                                "zoneType", NetspkEAamZoneType.PHYSICAL.getCode()
                        );
                        List<ZoneShortJson> path = jdbc.query(sqlPath, paramsPath, AamZoneDaoImpl::mapZoneShort);
                        z.setPath(path);
                        physZones.add(z);
                    }
                    zone.setPhysicalZones(physZones);
                }
                default -> {
                    // nothing
                }
            }
            // direct devices exclude rec. from child zones
            Map<String, Integer> paramsPhysZone = Map.of(
                    "zoneType", NetspkEAamZoneType.PHYSICAL.getCode(),
                    "id", id);
            // Devices reached through sinks assigned directly to this zone; distinct drops repeats
            // when a device has several such sinks. The discovered-device table is left-joined, so
            // its name, address and firmware may be null, and coalesce prefers its type over the
            // stored one.
            String sqlDevices = "select distinct ad.stringid mac, ad.\"name\" \"name\", adid.\"name\" name_dis, adid.ipaddr ip_address, "
                        + "      coalesce(adid.\"type\", ad.\"type\") \"type\", ad.status status, adid.fwversion fw_version "
                        + "    from aam_dev ad "
                        + "    left join aam_dis_dev adid on adid.stringid = ad.stringid "
                        + "    join aam_dev_sink ads on ads.devid = ad.id "
                        + "    join aam_zone_sink azs on azs.sinkid = ads.id "
                        + "  where azs.zoneid = :id";
            List<DeviceJson> devices = jdbc.query(sqlDevices, paramsPhysZone, AamZoneDaoImpl::mapDev);

            // Same sink set as the device query, keyed by device stringid, which is the value
            // mapDev stores as mac.
            String sqlDevSinks = "select ad.stringid dev_stringid, ads.id id, ads.\"name\" \"name\", ads.outputgain output_gain from aam_dev ad "
                    + "    join aam_dev_sink ads on ads.devid = ad.id "
                    + "    join aam_zone_sink azs on azs.sinkid = ads.id "
                    + "  where azs.zoneid = :id "
                    + " order by dev_stringid ";
            Map<String, List<AamDevSinkJson>> devSinks = jdbc.query(sqlDevSinks, paramsPhysZone, AamZoneDaoImpl::groupSinksByDevId);
            // Each listed device was found through one of these sinks, so each lookup finds a
            // list.
            devices.stream().forEach(d -> d.setSinks(devSinks.get(d.getMac())));

            zone.setDevices(devices);
            if (zone.getType() == NetspkEAamZoneType.CONTENT) {
                // content zone device paths
                Set<SinkPathJson> sinkPaths = devSinks.entrySet().stream()
                        .flatMap(e -> e.getValue().stream().map(s -> {
                            SinkPathJson result = new SinkPathJson();
                            result.setSinkId(s.getId());
                            result.setDeviceMac(e.getKey());
                            return result;
                        }))
                        .collect(Collectors.toSet());
                sinkPaths.forEach(sp -> {
                    Map<String, Integer> paramsSinkPath = Map.of(
                            "sinkId", sp.getSinkId(),
                            "zoneType", NetspkEAamZoneType.PHYSICAL.getCode());
                    // The anchor takes physical zones that hold the sink directly and each step
                    // adds their physical parents, so the path is the sink's physical zone plus
                    // all its physical ancestors. Example: a sink in zone 9, which sits under 7
                    // under 5, yields 9, 7 and 5.
                    String sqlSinkPath = "with recursive parents as (\n"
                            + "  select az.id id, az.\"name\" \"name\", az.\"type\" \"type\"\n"
                            + "    from aam_zone_sink azs\n"
                            + "    join aam_zone az on az.id = azs.zoneid and az.\"type\" = :zoneType\n"
                            + "    left join aam_zone_bind azb on azb.childid = az.id\n"
                            + "    where azs.sinkid = :sinkId\n"
                            + "  union\n"
                            + "  select az.id id, az.\"name\" \"name\", az.\"type\" \"type\"\n"
                            + "    from aam_zone_bind azb\n"
                            + "    join parents p on p.id = azb.childid \n"
                            + "    join aam_zone az on az.id = azb.zoneid\n"
                            + "    where az.\"type\" = :zoneType\n"
                            + ") select id, \"name\", \"type\" from parents";
                    sp.setPath(jdbc.query(sqlSinkPath, paramsSinkPath, AamZoneDaoImpl::mapZoneShort));
                });
                zone.setSinkPaths(sinkPaths);
            }

            // get associated devices and channels recursively
            String sqlChildZonesDevicesRec = "with recursive ids(id) as ( "
                    + "      select azb.childid from aam_zone az "
                    + "        join aam_zone_bind azb on az.id = azb.zoneid "
                    + "        where az.id = :id and az.\"type\" = :zoneType "
                    + "    union \n"
                    + "      select azb.childid from aam_zone az "
                    + "        join aam_zone_bind azb on az.\"type\" = :zoneType and az.id = azb.childid "
                    + "        join ids on ids.id = azb.zoneid "
                    + ") select distinct ad.stringid mac, ad.\"name\" \"name\", adid.\"name\" name_dis, adid.ipaddr ip_address, "
                    + "      coalesce(adid.\"type\", ad.\"type\") \"type\", ad.status status, adid.fwversion fw_version "
                    + "    from aam_dev ad "
                    + "    left join aam_dis_dev adid on adid.stringid = ad.stringid "
                    + "    join aam_dev_sink ads on ads.devid = ad.id "
                    + "    join aam_zone_sink azs on azs.sinkid = ads.id "
                    + "    join ids on ids.id = azs.zoneid ";
            List<DeviceJson> childZonesDevicesRec = jdbc.query(sqlChildZonesDevicesRec, paramsPhysZone, AamZoneDaoImpl::mapDev);

            // Same sub-zone recursion as the device query, returning every sink assigned to those
            // sub-zones grouped by device stringid.
            String sqlChildZonesSinksRec = "with recursive ids(id) as ( "
                    + "      select azb.childid from aam_zone az "
                    + "        join aam_zone_bind azb on az.\"type\" = :zoneType and az.id = azb.zoneid "
                    + "        where az.id = :id and az.\"type\" = :zoneType "
                    + "    union "
                    + "      select azb.childid from aam_zone az "
                    + "        join aam_zone_bind azb on az.\"type\" = :zoneType and az.id = azb.childid "
                    + "        join ids on ids.id = azb.zoneid "
                    + ") select ad.stringid dev_stringid, ads.id id, ads.\"name\" \"name\", ads.outputgain output_gain from aam_dev ad "
                    + "    join aam_dev_sink ads on ads.devid = ad.id "
                    + "    join aam_zone_sink azs on azs.sinkid = ads.id "
                    + "    join ids on ids.id = azs.zoneid "
                    + "  order by dev_stringid ";
            Map<String, List<AamDevSinkJson>> childZonesSinksRec =
                    jdbc.query(sqlChildZonesSinksRec, paramsPhysZone, AamZoneDaoImpl::groupSinksByDevId);
            // Both queries reach devices through the same sink rows, so every device finds its
            // sink list.
            childZonesDevicesRec.stream()
                    .forEach(d -> d.setSinks(childZonesSinksRec.get(d.getMac())));
            zone.setChildZonesDevicesRec(childZonesDevicesRec);
        }

        // The ZoneJson inside was filled in place, so the original Optional carries all the nested
        // data.
        return zoneOpt;
    }

    /**
     * Returns one page of zones of the given type whose names start with query, ignoring case.
     * Parents and children for the whole page are then loaded with two grouped IN queries instead
     * of one query per zone.
     */
    @Override
    public List<ZoneJson> findZonesWithNamePrefix(NetspkEAamZoneType type, Pageable pageable, final String query) {
        log.debug("Finding {} zones; pageable: {}, query: {}", type, pageable, query);
        // Only the first sort property is read, and only 'name' changes the order; for any other
        // property the case expression is null on every row and rows fall back to id. Example:
        // sort by name orders by name then id; sort by status orders by id alone.
        String sqlZones = "select az.id id, az.\"name\" \"name\", az.\"type\" \"type\","
                + "   ap.\"enable\" enabled, ap.mute muted, ap.mcast mcast,"
                + "   array(select azs.sinkid from aam_zone_sink azs where azs.zoneid = az.id) sink_ids from AAM_ZONE az"
                + "   left join AAM_PROP ap on ap.objecttype = :propType and ap.objectid = az.id"
                + " where \"type\" = :zoneType and upper(name) like upper(:query || '%') "
                + "order by case when :order = 'name' then az.\"name\" end, az.id offset :offset limit :limit ";
        // A null query becomes an empty prefix, so the pattern is just '%' and matches every name;
        // with no sort given, the id sort is used.
        Map paramsZones = Map.of(
                "propType", NetspkEAamPropType.ZONE.getCode(),
                "zoneType", type.getCode(),
                "query", query == null ? "" : query,
                "offset", pageable.getOffset(),
                "limit", pageable.getPageSize(),
                "order", pageable.getSortOr(Sort.by("id").ascending()).get().findFirst().get().getProperty()
        );

        // exec and map
        List<ZoneJson> zones = jdbc.query(sqlZones, paramsZones, AamZoneDaoImpl::mapZone);
        List<Integer> zoneIds = zones.stream().map(ZoneJson::getId).collect(Collectors.toList());

        // Returns before the IN queries so they never run with an empty id list.
        if (zones.isEmpty()) {
            return List.of();
        }
        // parents and children
        String sqlParents = "select az.id zoneId, azp.id id, azp.\"name\" \"name\", azp.\"type\" \"type\" "
                + " from aam_zone az"
                + "   left join aam_zone_bind azbp on azbp.childid = az.id "
                + "   join aam_zone azp on azbp.zoneid = azp.id "
                + " where az.id in (:zoneIds) ";
        Map<Integer, List<ZoneShortJson>> zonesParents =
                jdbc.query(sqlParents, Map.of("zoneIds", zoneIds), AamZoneDaoImpl::groupByZoneId);
        // Same grouping for children; zones without children are likewise missing from the map.
        String sqlChildZones = "select az.id zoneId, azp.id id, azp.\"name\" \"name\", azp.\"type\" \"type\" "
                + " from aam_zone az"
                + "   left join aam_zone_bind azbp on azbp.zoneid = az.id "
                + "   join aam_zone azp on azbp.childid = azp.id "
                + " where az.id in (:zoneIds) ";
        Map<Integer, List<ZoneShortJson>> zonesChildren =
                jdbc.query(sqlChildZones, Map.of("zoneIds", zoneIds), AamZoneDaoImpl::groupByZoneId);

        // Physical zones get the same parent, content-zone and child fields that findById sets.
        zones.stream().filter(z -> z.getType() == NetspkEAamZoneType.PHYSICAL)
            .forEach(z -> {
                List<ZoneShortJson> parents = zonesParents.get(z.getId());
                if (parents == null) {
                    parents = List.of();
                }
                // set parent physical zone
                Optional<ZoneShortJson> parentOpt = parents.stream()
                        .filter(p -> p.getType() == NetspkEAamZoneType.PHYSICAL)
                        .findAny();
                z.setParentZoneId(parentOpt.map(ZoneShortJson::getId).orElse(null));
                z.setParentZone(parentOpt.orElse(null));
                // collect parent content zones
                List<ZoneShortJson> contentZones = parents.stream()
                        .filter(p -> p.getType() == NetspkEAamZoneType.CONTENT)
                        .collect(Collectors.toList());
                z.setContentZoneIds(contentZones.stream().map(ZoneShortJson::getId).collect(Collectors.toSet()));
                z.setContentZones(contentZones);

                List<ZoneShortJson> children = zonesChildren.get(z.getId());
                if (children == null) {
                    children = List.of();
                }
                Set<Integer> childIds = children.stream().map(ZoneShortJson::getId).collect(Collectors.toSet());
                z.setChildZoneIds(childIds);
                z.setChildZones(children);
            });
        // Content zones get only their member zones here; unlike findById, no paths, devices or
        // sinks are loaded.
        zones.stream().filter(z -> z.getType() == NetspkEAamZoneType.CONTENT)
                .forEach(z -> {
                    List<ZoneShortJson> physicalZones = zonesChildren.get(z.getId());
                    if (physicalZones == null) {
                        physicalZones = List.of();
                    }
                    Set<Integer> physicalZonesIds = physicalZones.stream()
                            .map(ZoneShortJson::getId).collect(Collectors.toSet());
                    z.setPhysicalZoneIds(physicalZonesIds);
                    z.setPhysicalZones(physicalZones);
                });
        log.info("{} {} zones found", zones.size(), type);
        return zones;
    }

    /**
     * Applies the same type and name-prefix filter as findZonesWithNamePrefix without paging,
     * giving the total for the page; a null query counts all zones of the type.
     */
    @Override
    public int countZonesWithNamePrefix(NetspkEAamZoneType type, String query) {
        String sql = "select count(*) from aam_zone "
                + " where aam_zone.type = :type and upper(\"name\") like upper(:query || '%')";
        Map params = Map.of("type", type.getCode(), "query", query == null ? "" : query);
        // queryForObject returns null when the count arrives as SQL NULL; the line below maps that
        // to 0.
        Integer count = jdbc.queryForObject(sql, params, Integer.class);
        return count != null ? count : 0;
    }

    /**
     * Inserts the zone row, then its aam_prop row linked by objectid and the ZONE object type with
     * the multicast flag, then, when a parent id is given, one bind row making the new zone its
     * child. Map.of rejects null values, so name, type and multicast flag must be set. Returns the
     * generated zone id.
     */
    @Override
    public int create(int siteId, ZoneCreateData zone) {
        log.debug("Zone to be created: {}", zone);
        // insert AamZone
        Map<String,Object> zoneParams = Map.of(
                "siteid", siteId,
                "name", zone.getName(),
                "type", zone.getType().getCode()
        );
        Map<String,Object> returnedZone = RsCommand.insertAndGetDefaults(
                dsConf, "aam_zone", zoneParams, List.of("id")
        );
        log.debug("AAM_ZONE record created: {}", returnedZone);
        // insertAndGetDefaults returns the requested generated columns; this id is needed for the
        // prop row and the bind row.
        final int zoneId = (int) returnedZone.get("id");
        // insert AamProp
        Map<String,Object> propParams = Map.of(
                "objectid", zoneId,
                "objecttype", NetspkEAamPropType.ZONE.getCode(),
                "mcast", zone.getHasMulticast().getCode()
        );
        Map<String,Object> returnedProp = RsCommand.insertAndGetDefaults(
                dsConf, "aam_prop", propParams, List.of("id")
        );
        log.debug("AAM_PROP record created: {}", returnedProp);
        // insert other dependencies
        if (zone.getParentZoneId() != null) {
            Map<String,Object> zoneBindParams = Map.of(
                    "childid", zoneId,
                    "zoneid", zone.getParentZoneId()
            );
            // No generated columns are requested for the bind row, so the returned map is not
            // used.
            RsCommand.insertAndGetDefaults(
                    dsConf, "aam_zone_bind", zoneBindParams, List.of()
            );
        log.debug("AAM_ZONE_BIND records created for physical zones");
        }
        log.info("Zone created ID={}, Name={}, Type={}", zoneId, zone.getName(), zone.getType());
        return zoneId;
    }

    /**
     * True when one row matches both the id and the type code.
     */
    @Override
    public boolean existsByIdAndType(int zoneId, NetspkEAamZoneType type) {
        String sql = "select 1 from aam_zone where id = :zoneId and \"type\" = :type";
        return !jdbc.queryForList(sql, Map.of("zoneId", zoneId, "type", type.getCode()), Integer.class).isEmpty();
    }

    /**
     * Empty when no zone has the id; otherwise the stored integer code is converted back to the
     * enum.
     */
    @Override
    public Optional<NetspkEAamZoneType> findByIdAndReturnType(int zoneId) {
        String sql = "select \"type\" from aam_zone where id = :zoneId";
        return jdbc.queryForList(sql, Map.of("zoneId", zoneId), Integer.class)
                .stream().findFirst()
                .map(new NetspkEAamZoneTypeConverter()::convertToEntityAttribute);
    }

    /**
     * Guards re-parenting against cycles: returns true only if parentId is neither zoneId itself
     * nor any physical descendant of it. Example: 5 has child 7 and 7 has child 9; for zone 5,
     * parentId 9 returns false and parentId 12 returns true. A non-physical zoneId gives an empty
     * set and true. Map.of rejects null, so parentId must be non-null.
     */
    @Override
    public boolean checkZoneParentNotInSuccessors(int zoneId, Integer parentId) {
        log.debug("Check zone parent {} does not appear in successors of zone ID={}", zoneId, parentId);
        String sql = "with recursive ids(id) as ("
                + "      select id from aam_zone where id = :zoneId and \"type\" = :type"
                + "    union "
                + "      select azb.childid from aam_zone az "
                + "        join aam_zone_bind azb on az.\"type\" = :type and az.id = azb.childid "
                + "        join ids on ids.id = azb.zoneid "
                + ") select id from ids where id = :parentId";
        Map<String, Integer> params = Map.of("zoneId", zoneId, "parentId", parentId,
                "type", NetspkEAamZoneType.PHYSICAL.getCode());
        return jdbc.queryForList(sql, params, Integer.class).isEmpty();
    }

    /**
     * Deletes a physical zone and all its physical descendants after removing sink assignments.
     * The sink delete matches on sinkid, so any sink assigned somewhere in the subtree loses every
     * assignment, including those in zones outside the subtree such as content zones.
     */
    @Override
    public void deletePhysicalRecursive(int zoneId) {
        log.debug("Zone to be deleted recursively: {}", zoneId);
        // delete sink assignments of the zone and its physical sub-zones
        String sqlSinks = "delete from aam_zone_sink where sinkid in ("
                + "  select sinkid from aam_zone_sink where zoneid in ( \n"
                + "      with recursive ids(id) as (\n"
                + "        select id from aam_zone where id = :zoneId and \"type\" = :type\n"
                + "      union \n"
                + "        select azb.childid from aam_zone az \n"
                + "          join aam_zone_bind azb on az.\"type\" = :type and az.id = azb.childid \n"
                + "          join ids on ids.id = azb.zoneid \n"
                + "    ) select id from ids))";
        // delete the zone and its physical sub-zones
        String sql = "delete from aam_zone where id in ("
                + " with recursive ids(id) as ("
                + "      select id from aam_zone where id = :zoneId and \"type\" = :type"
                + "    union "
                + "      select azb.childid from aam_zone az "
                + "        join aam_zone_bind azb on az.\"type\" = :type and az.id = azb.childid "
                + "        join ids on ids.id = azb.zoneid "
                + "  ) select id from ids )";
        Map<String, Integer> params = Map.of("zoneId", zoneId, "type", NetspkEAamZoneType.PHYSICAL.getCode());
        // Sinks go first because both statements rebuild the subtree from aam_zone rows; once the
        // zones are deleted the recursion would find nothing to match the sink rows against.
        int countSinks = jdbc.update(sqlSinks, params);
        log.info("Assignment revoked for {} sinks", countSinks);
        int count = jdbc.update(sql, params);
        log.info("Deleted {} zone(s) recursively starting from zone ID = {}", count, zoneId);
    }

    /**
     * Removes only the single zone row; no sub-zone, bind or sink rows are deleted here.
     */
    @Override
    public void deleteZone(int zoneId) {
        log.debug("Zone to be deleted: {}", zoneId);
        String sql = "delete from aam_zone where id = :zoneId ";
        int count = jdbc.update(sql, Map.of("zoneId", zoneId));
        log.info("Deleted {} zone with ID = {}", count, zoneId);
    }

    /**
     * Updates the name and the prop flags for any type, then the links: a physical zone is moved
     * to a new physical parent, while a content zone has its member zones and sinks replaced
     * entirely. The target row is chosen by the zoneId argument, not by the id inside the
     * ZoneJson.
     */
    @Override
    public void update(int zoneId, ZoneJson zone) {
        log.debug("Zone with ID {} to be updated: {}", zoneId, zone);
        // up zone properties (name only)
        String zoneSql = "update aam_zone set name=:name where id = :zoneId";
        Map zoneParams = Map.of("name", zone.getName(), "zoneId", zoneId);
        int count = jdbc.update(zoneSql, zoneParams);
        log.debug("AAM_ZONE {} records updated", count);
        // up prop params
        String propSql = "update aam_prop "
                + " set enable=:enabled, mute=:muted, mcast=:mcast "
                + " where objectid = :objectid and objecttype = :objecttype";
        // getCode is called on each flag and Map.of rejects nulls, so enabled, muted and multicast
        // must all be set.
        Map<String, Integer> propParams = Map.of("objectid", zoneId,
                "objecttype", NetspkEAamPropType.ZONE.getCode(),
                "enabled", zone.getEnabled().getCode(),
                "muted", zone.getMuted().getCode(),
                "mcast", zone.getHasMulticast().getCode()
        );
        count = jdbc.update(propSql, propParams);
        log.debug("AAM_PROP {} records updated", count);
        if (zone.getType() == NetspkEAamZoneType.PHYSICAL) {
            // Current physical parent, or null for a root zone; content zones that bind this zone
            // are filtered out by the join on type.
            String parentIdSql = "select azb.zoneid from aam_zone_bind azb "
                    + " join aam_zone azp on azp.id = azb.zoneid and azp.type = :physical "
                    + " where azb.childid = :zoneId";
            Map<String, Integer> parentIdParams = Map.of("zoneId", zoneId,
                    "physical", NetspkEAamZoneType.PHYSICAL.getCode());
            Integer parentId = jdbc.queryForList(parentIdSql, parentIdParams, Integer.class)
                    .stream().findFirst().orElse(null);
            Integer newParentId = zone.getParentZoneId();
            // Bind rows change only when the parent changes. Example: parent 3 to 4 deletes (3,
            // zone) and inserts (4, zone); 3 to null only deletes; null to 4 only inserts.
            if (!Objects.equals(parentId, newParentId)) {
                if (parentId != null) {
                    count = jdbc.update("delete from aam_zone_bind where zoneid = :parentId and childid = :zoneId",
                            Map.of("zoneId", zoneId, "parentId", parentId));
                    log.debug("AAA_ZONE_BIND {} record(s) deleted for zoneid={}, childid={} ", count, parentId, zoneId);
                }
                if (newParentId != null) {
                    count = jdbc.update("insert into aam_zone_bind (zoneid, childid) values (:newParentId, :zoneId)",
                            Map.of("zoneId", zoneId, "newParentId", newParentId));
                    log.debug("AAA_ZONE_BIND {} record(s) inserted for zoneid={}, childid={} ", count, newParentId, zoneId);
                }
            }
        }
        if (zone.getType() == NetspkEAamZoneType.CONTENT) {
            // Full replace: every bind row where this content zone is the parent is deleted and
            // rebuilt from physicalZoneIds, and its sink rows are rebuilt from sinkIds, so both
            // sets must be non-null and an empty set clears them.
            count = jdbc.update("delete from aam_zone_bind where zoneid = :zoneId", Map.of("zoneId", zoneId));
            log.debug("Deleted {} relations between content zone {} and physical zones", count, zoneId);
            for (int physicalZoneId : zone.getPhysicalZoneIds()) {
                count = jdbc.update("insert into aam_zone_bind (zoneid, childid) values (:zoneId, :physicalZoneId)",
                        Map.of("zoneId", zoneId, "physicalZoneId", physicalZoneId));
                log.debug("AAA_ZONE_BIND {} record(s) inserted for zoneid={}, childid={} ", count, zoneId, physicalZoneId);
            }
            count = jdbc.update("delete from aam_zone_sink where zoneid = :zoneId", Map.of("zoneId", zoneId));
            log.debug("Deleted {} sinks from content zone {}", count, zoneId);
            for (int sinkId : zone.getSinkIds()) {
                count = jdbc.update("insert into aam_zone_sink (zoneid, sinkid) values (:zoneId, :sinkId)",
                        Map.of("zoneId", zoneId, "sinkId", sinkId));
                log.debug("AAA_ZONE_SINK {} record(s) inserted for zoneid={}, sinkid={} ", count, zoneId, sinkId);
            }
        }
        log.info("Zone updated ID={}, Name={}, Type={}", zoneId, zone.getName(), zone.getType());
    }

    @Override
    public boolean checkZoneOfTypeExists(Integer zoneId, NetspkEAamZoneType type) {
        log.debug("Check zone ID={}, type={} exists", zoneId, type);
        // A null id counts as valid, since no zone is referenced; otherwise the result comes from
        // existsByIdAndType.
        return  zoneId == null || existsByIdAndType(zoneId, type);
    }

    /**
     * Row mapper for the zone queries in findById and findZonesWithNamePrefix. getInt returns 0
     * for SQL NULL, so a zone without an aam_prop row passes 0 to each flag converter.
     */
    private static ZoneJson mapZone(ResultSet rs, int i) throws SQLException {
        ZoneJson result = new ZoneJson();
        result.setId(rs.getInt("id"));
        result.setName(rs.getString("name"));
        result.setType(new NetspkEAamZoneTypeConverter().convertToEntityAttribute(rs.getInt("type")));
        result.setEnabled(new NetspkEAamDefaultBoolConverter().convertToEntityAttribute(rs.getInt("enabled")));
        result.setMuted(new NetspkEAamDefaultBoolConverter().convertToEntityAttribute(rs.getInt("muted")));
        // Set.of rejects duplicate and null elements, so sink_ids must hold distinct, non-null
        // ids.
        result.setSinkIds(Set.of((Integer[]) rs.getArray("sink_ids").getArray()));
        result.setHasMulticast(new NetspkEAamDefaultBoolConverter().convertToEntityAttribute(rs.getInt("mcast")));
        return result;
    }

    private static ZoneShortJson mapZoneShort(ResultSet rs, int i) throws SQLException {
        ZoneShortJson result = new ZoneShortJson();
        result.setId(rs.getInt("id"));
        result.setName(rs.getString("name"));
        result.setType(new NetspkEAamZoneTypeConverter().convertToEntityAttribute(rs.getInt("type")));
        return result;
    }

    /**
     * Row mapper for the device queries. The type is checked with getObject first because getInt
     * reports SQL NULL as 0, which could not be told apart from a real code; status is read with
     * getInt directly.
     */
    private static DeviceJson mapDev(ResultSet rs, int i) throws SQLException {
        DeviceJson dj = new DeviceJson();
        dj.setMac(rs.getString("mac"));
        dj.setName(rs.getString("name"));
        dj.setNameDis(rs.getString("name_dis"));
        dj.setIpAddress(rs.getString("ip_address"));
        dj.setFwVersion(rs.getString("fw_version"));
        // missing device type falls back to UNKNOWN
        int type = rs.getObject("type", Integer.class) != null
                ? rs.getInt("type") : NetspkEAamDevType.UNKNOWN.getCode();
        dj.setType((NetspkEAamDevType) new NetspkEAamDevTypeConverter().convertToEntityAttribute(type));
        dj.setStatus((NetspkEAamStatus) new NetspkEAamStatusConverter().convertToEntityAttribute(rs.getInt("status")));
        return dj;
    }

    /**
     * Extractor that reads the whole result set and groups sinks under their device stringid. The
     * HashMap does not keep the query's key order, but each list keeps row order. inZone is always
     * true because every query using this reads sinks through aam_zone_sink.
     */
    private static Map<String, List<AamDevSinkJson>> groupSinksByDevId(ResultSet rs) throws SQLException {
        Map<String, List<AamDevSinkJson>> groupMap = new HashMap<>();
        while(rs.next()) {
            AamDevSinkJson sj = new AamDevSinkJson();
            sj.setId(rs.getInt("id"));
            sj.setName(rs.getString("name"));
            sj.setOutputGain(rs.getInt("output_gain"));
            sj.setInZone(true);
            String devStringId = rs.getString("dev_stringid");
            List<AamDevSinkJson> list = groupMap.computeIfAbsent(devStringId, k -> new ArrayList<>(1));
            list.add(sj);
        }
        return groupMap;
    }

    /**
     * Extractor for the batched parent and child queries: zoneId is the zone on the page, while
     * id, name and type describe the related zone that is grouped under it.
     */
    private static Map<Integer, List<ZoneShortJson>> groupByZoneId(ResultSet rs) throws SQLException {
        Map<Integer, List<ZoneShortJson>> groupMap = new HashMap<>();
        while(rs.next()) {
            ZoneShortJson zoneShortJson = new ZoneShortJson();
            zoneShortJson.setId(rs.getInt("id"));
            zoneShortJson.setName(rs.getString("name"));
            zoneShortJson.setType(new NetspkEAamZoneTypeConverter().convertToEntityAttribute(rs.getInt("type")));
            int zoneId = rs.getInt("zoneId");
            List<ZoneShortJson> list = groupMap.computeIfAbsent(zoneId, k -> new ArrayList<>(32));
            list.add(zoneShortJson);
        }
        return groupMap;
    }

    @Override
    public List<AamZone> getSinkZones(Integer sinkId){
        // Returns every zone that has the given sink assigned, joining aam_zone_sink against the z
        // alias.
        List<AamZone> zones=relation.loadMany(dsConf, "join aam_zone_sink azs on z.id=azs.zoneid where azs.sinkid=:sinkid", Map.of("sinkid",sinkId));
        return zones;
    }


    //************************* update aam zone ************************************

    @Override
    public void save(AamZone aamZone){
        // A zone without an AamProp gets a new one typed ZONE before saving, so the AamProp join
        // declared on relation1 always has an object.
        if (aamZone.getAamProp()==null){
            AamProp aamProp=new AamProp();
            aamProp.setObjecttypeEnum(NetspkEAamPropType.ZONE);
            aamZone.setAamProp(aamProp);
        }
        // Differs from the relation field by the to-one AamProp join aliased p.
        Relation<AamZone> relation1 = new Relation<>(AamZone.class).withAlias("z").withNonInsertableNulls()
                .withJoins(
                        new ToOne<>(AamProp.class)
                                .withAlias("p")
                                .withNonInsertableNulls());
        relation1.save(dsConf,aamZone);
    }

    /**
     * Saves the zone and binds it under the given parent zone.
     */
    @Override
    public void saveUnderParent(AamZone aamZone, int parentZone){
        // For a zone that already has an id, the bind may exist, so a duplicate-key failure is
        // treated as success. For a new zone, save must fill in the id, which is read right after
        // to link the zone under parentZone.
        Relation<AamZoneBind> relation=new Relation<>(AamZoneBind.class);
        if (aamZone.getId()!=null){
            save(aamZone);
            AamZoneBind aamZoneBind=new AamZoneBind();
            aamZoneBind.setZoneid(parentZone);
            aamZoneBind.setChildid(aamZone.getId());
            try {
                relation.save(dsConf,aamZoneBind);
                // insert OK
            } catch (SaveException e) {
                // Duplicates are recognised by the database message containing 'duplicate key'; a
                // null message or any other failure is rethrown.
                if (e.getSqlException().getMessage()!=null && e.getSqlException().getMessage().contains("duplicate key")){
                    // duplicate record, insert it is OK - skip
                    return;
                } else {
                    throw e;
                }
            }
        }else {
            save(aamZone);
            AamZoneBind aamZoneBind=new AamZoneBind();
            aamZoneBind.setZoneid(parentZone);
            aamZoneBind.setChildid(aamZone.getId());
            relation.save(dsConf,aamZoneBind);
        }
    }

    @Override
    public void saveUnderParent(int zoneId, int parentZone){
        // Links an existing zone under parentZone, treating an existing bind the same way as the
        // overload above.
        Relation<AamZoneBind> relation=new Relation<>(AamZoneBind.class);

        AamZoneBind aamZoneBind=new AamZoneBind();
        aamZoneBind.setZoneid(parentZone);
        aamZoneBind.setChildid(zoneId);
        try {
            relation.save(dsConf,aamZoneBind);
        }catch (SaveException e){
            if (e.getSqlException().getMessage()!=null && e.getSqlException().getMessage().contains("duplicate key")){
                return;
            } else {
                throw e;
            }
        }
    }

    /**
     * Returns zoneId plus every descendant reached through children of the same type; the set is
     * empty when zoneId is not of that type. Example: physical 5 with child 7 and grandchild 9
     * gives {5, 7, 9}.
     */
    @Override
    public Set<Integer> getAllSubids(int zoneId, NetspkEAamZoneType type){
        String sql ="WITH RECURSIVE ids (id) AS\n" +
                "(\n" +
                "  SELECT id\n" +
                "  FROM aam_zone\n" +
                "  WHERE id = :zoneId  AND"+
                "   \"type\" = :zoneType\n" +
                "  UNION\n" +
                "  SELECT azb.childid\n" +
                "  FROM aam_zone az\n" +
                "    JOIN aam_zone_bind azb\n" +
                "      ON az.\"type\" = :zoneType\n"+
                "     AND az.id = azb.childid\n" +
                "    JOIN ids ON ids.id = azb.zoneid\n" +
                ")\n" +
                "SELECT id FROM ids";
        List<LinkedHashMap<String,Object>> selectMultipleVectors = RsCommand.selectMultipleVectors(dsConf, sql, Map.of("zoneId", zoneId, "zoneType", type.getCode()));
        // Each row map holds the id column; the cast expects the driver to return it as an
        // Integer.
        Set<Integer>ids=selectMultipleVectors.stream().map(m->(Integer)m.get("id")).collect(Collectors.toSet());
        return ids;
    }

    @Override
    public Set<Integer> getAllSubids(int zoneId){
        String sql ="WITH RECURSIVE ids (id) AS\n" +
                "(\n" +
                "  SELECT id\n" +
                "  FROM aam_zone\n" +
                "  WHERE id = :zoneId  AND"+
                "   \"type\" = :zoneType\n" +
                "  UNION\n" +
                "  SELECT azb.childid\n" +
                "  FROM aam_zone az\n" +
                "    JOIN aam_zone_bind azb\n" +
                "      ON az.\"type\" = :zoneType\n"+
                "     AND az.id = azb.childid\n" +
                "    JOIN ids ON ids.id = azb.zoneid\n" +
                ")\n" +
                "SELECT id FROM ids";
        List<LinkedHashMap<String,Object>> selectMultipleVectors = RsCommand.selectMultipleVectors(dsConf, sql, Map.of("zoneId", zoneId, "zoneType", NetspkEAamZoneType.PHYSICAL.getCode()));
        Set<Integer>ids=selectMultipleVectors.stream().map(m->(Integer)m.get("id")).collect(Collectors.toSet());
        return ids;
    }

    @Override
    public AamZone getAamZone(int zoneId){
        // Loads one zone by id with its AamProp joined under alias p, restricted by the literal
        // objecttype condition.
        Relation<AamZone> relation=new Relation<>(AamZone.class).withAlias("z").withNonInsertableNulls()
                .withJoins(
                        new ToOne<>(AamProp.class)
                                .withAlias("p")
                                .withNonInsertableNulls()
                                .withCondition("objecttype=2"));
        return relation.loadOneById(dsConf,zoneId);
    }

    @Override
    public List<AamZone> getPureContentZones(Integer sourceId){
        Relation<AamZone>relation=new Relation<>(AamZone.class).withAlias("z");
        if (sourceId!=null){
            List<AamZone> zones = relation.selectMany(dsConf, "join aam_prop ap on (ap.objecttype=:objectType and ap.objectid=z.id) join aam_prop_source aps on aps.propid=ap.id where z.type=:zoneType and aps.sourceid=:sourceId",
                    Map.of("zoneType", NetspkEAamZoneType.CONTENT.getCode(),"objectType", NetspkEAamPropType.ZONE.getCode(),"sourceId", sourceId));
            return zones;
        }else {
            List<AamZone> zones = relation.selectMany(dsConf, "join aam_prop ap on (ap.objecttype=:objectType and ap.objectid=z.id) join aam_prop_source aps on aps.propid=ap.id where z.type=:zoneType",
                    Map.of("zoneType", NetspkEAamZoneType.CONTENT.getCode(),"objectType", NetspkEAamPropType.ZONE.getCode()));
            return zones;
        }
    }

    @Override
    public int getMaxChildDepth(int zoneId){
        // Counts levels of physical descendants: direct physical children are level 1 and each
        // step down adds 1, and the highest level is returned. Example: 5 → 7 → 9 gives 2 for zone
        // 5.
        String sql= "with recursive zone_hierarchy as (\n" +
            "  select azb.zoneid, azb.childid, 1 as lvl\n" +
            "    from aam_zone_bind azb \n" +
            "    join aam_zone az on az.id = azb.childid\n" +
            "    where azb.zoneid = :zoneId and az.\"type\" = :zoneTypeCode\n" +
            "  union\n" +
            "  select azb.zoneid, azb.childid, lvl + 1 as lvl\n" +
            "    from aam_zone_bind azb\n" +
            "    join aam_zone az on az.id = azb.childid\n" +
            "    join zone_hierarchy zh on azb.zoneid = zh.childid\n" +
            "    where az.\"type\" = :zoneTypeCode\n" +
            ")\n" +
            "select max(lvl) as max_depth from zone_hierarchy\n";
        Map<String,Object> params= Map.of("zoneId", zoneId, "zoneTypeCode", NetspkEAamZoneType.PHYSICAL.getCode());
        // orElse(0) covers getOne yielding no wrapper.
        return RsCommand.getOne(dsConf,MaxDepthWrapper.class,sql,params).map(MaxDepthWrapper::getMaxDepth).orElse(0);
    }

    @Override
    public int getMaxParentDepth(int zoneId){
        // Same counting upward through physical parents. Example: for zone 9 under 7 under 5, 7 is
        // level 1 and 5 is level 2, so the result is 2.
        String sql ="with recursive zone_parents as (\n" +
                "  select azb.childid as zone_id, azb.zoneid as parent_id, 1 as lvl\n" +
                "    from aam_zone_bind azb \n" +
                "    join aam_zone az on az.id = azb.zoneid\n" +
                "    where azb.childid = :zoneId and az.\"type\" = :zoneTypeCode\n" +
                "  union\n" +
                "  select azb.childid as zone_id, azb.zoneid as parent_id, lvl + 1 as lvl\n" +
                "    from aam_zone_bind azb\n" +
                "    join aam_zone az on az.id = azb.zoneid\n" +
                "    join zone_parents zp on azb.childid = zp.parent_id\n" +
                "    where az.\"type\" = :zoneTypeCode\n" +
                ")\n" +
                "select max(lvl) as max_depth from zone_parents";
        Map<String,Object> params=Map.of("zoneId",zoneId,"zoneTypeCode",NetspkEAamZoneType.PHYSICAL.getCode());
        return RsCommand.getOne(dsConf,MaxDepthWrapper.class,sql,params).map(MaxDepthWrapper::getMaxDepth).orElse(0);
    }

    /**
     * Target for the single max_depth row that getOne reads in the two depth methods.
     */
    @Data
    public static class MaxDepthWrapper{
        int maxDepth;
    }

    @Override
    public List<AamZone> getAll(){
        // Loads every zone with its prop, the bind rows where it is the parent, and its sink
        // assignments with each sink's device sink and device.
        Relation<AamZone> relation=new Relation<>(AamZone.class).withAlias("z")
                .withJoins(
                        new ToOne<>(AamProp.class)
                                .withAlias("ap"),
                        new ToMany<>(AamZoneBind.class)
                                .withAlias("zb"),
                        new ToMany<>(AamZoneSink.class)
                                .withAlias("zs")
                                .withJoins(
                                        new ToOnePrim<>(AamDevSink.class)
                                                .withAlias("s")
                                                .withJoins(
                                                        new ToOnePrim<>(AamDev.class)
                                                                .withAlias("ad")

                                                )
                                ));
        // The inner join on aam_prop leaves out zones with no ZONE prop row; the remaining joins
        // are left joins, so zones without binds or sinks still appear.
        List<AamZone> zones=relation.selectMany(dsConf,
                    "join aam_prop ap on (ap.objecttype=:objectType and ap.objectid=z.id) left join aam_zone_bind zb on (z.id=zb.zoneid) left join aam_zone_sink zs on (z.id=zs.zoneid) left join aam_dev_sink s on (zs.sinkid=s.id) left join aam_dev ad on (ad.id=s.devid) ",
                    Map.of("objectType", NetspkEAamPropType.ZONE.getCode()));
        return zones;
    }
}
