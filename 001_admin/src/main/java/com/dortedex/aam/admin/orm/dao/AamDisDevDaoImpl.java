/*
 * Gives read access to discovered devices and managed devices, and merges the two into one
 * combined device view. Managed rows come with their sinks, sink stats, sources and zone links;
 * discovered rows are read alone. The method pairs them by stringid in mergeAll, then sorts,
 * filters and pages the merged list in memory. The database supplies only the rows; counting and
 * paging are done here. The older getMergedDevices instead pages in SQL over discovered rows only.
 * It also saves new discovered rows.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.apiweb.v1.controller.device.MissingItem;
import com.dortedex.aam.admin.apiweb.v1.controller.device.SpkStatusFilter;
import com.dortedex.aam.admin.db.model.sub.AamDev;
import com.dortedex.aam.admin.db.model.sub.AamDevAll;
import com.dortedex.aam.admin.db.model.sub.AamDevSink;
import com.dortedex.aam.admin.db.model.sub.AamDevSinkStat;
import com.dortedex.aam.admin.db.model.sub.AamDevSource;
import com.dortedex.aam.admin.db.model.sub.AamDisDev;
import com.dortedex.aam.admin.db.model.sub.AamZone;
import com.dortedex.aam.admin.db.model.sub.AamZoneSink;
import com.dortedex.aam.admin.service.DeviceFilter;

import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.SimpleQuery;
import cz.nn.nnmapper.ToMany;
import cz.nn.nnmapper.ToOne;
import cz.nn.nnmapper.ToOnePrim;
import cz.nn.nnmapper.pagingsorting.PostgresPageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class AamDisDevDaoImpl implements AamDisDevDao {

    /**
     * Maps the sort property names accepted from callers to column names. Only the SQL-paged
     * getMergedDevices uses it. The in-memory sort method checks the same two property names
     * itself, so adding a key here does not make it sortable in getAllDevices.
     */
    public static final Map<String, String> ALLOWED_SORT_COLUMNS = Map.of(
            "ipAddress", "ipaddr",
            // TODO: q: Is sorting by name just in dev or also in disDev? And what about missing name?
            "name", "name"
    );

    /**
     * Data source configuration, passed to every Relation load, select and save call in this
     * class.
     */
    @Autowired private DSConf dsConf;

    @Override
    public List<AamDisDev> getDevices() {
        // Loads every discovered row with no condition, ordering or merge with managed rows.
        Relation<AamDisDev> relation = new Relation(AamDisDev.class);
        return relation.loadManyAll(dsConf);
    }

    /**
     * Returns discovered rows (alias dd) paged by the database, left out of the merge used
     * elsewhere. The filter decides between two query shapes: a join to managed devices and their
     * sinks, or, for UNMANAGED, only discovered rows with no managed row of the same stringid.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public Page<AamDisDev> getMergedDevices(Pageable pageable, String query, SpkStatusFilter filterStatus) {
        // Both the MANAGED and status branches, and a null filter, take this path; only UNMANAGED
        // uses the subquery form below.
        if (!SpkStatusFilter.UNMANAGED.equals(filterStatus)) {
            Relation<AamDisDev> relation = new Relation(AamDisDev.class)
                    .withAlias("dd")
                    .withJoins(
                            new ToOne(AamDev.class).withAlias("d")
                                    .withJoins(
                                            new ToMany(AamDevSink.class).withAlias("ds")
                                    )
                    );
            String condition = null;
            // An inner join keeps only discovered rows that have a managed row. The left join in
            // the other case also keeps rows that have no match.
            if (SpkStatusFilter.MANAGED.equals(filterStatus)) {
                condition = "join aam_dev d on dd.stringid=d.stringid left join aam_dev_sink ds on d.id=ds.devid where dd.flags_leader=false";
            } else {
                condition = "left join aam_dev d on dd.stringid=d.stringid left join aam_dev_sink ds on d.id=ds.devid where dd.flags_leader=false";
            }
            Map<String, Object> parameters = new HashMap<>();
            if (query != null) {
                // The query is matched as a prefix against several columns. The same text is also
                // compared exactly with stringid, so a full stringid finds its row even without
                // prefix semantics.
                condition += " AND (dd.name LIKE :query or dd.ipaddr LIKE :query or dd.stringid LIKE :query or d.name LIKE :query or dd.stringid=:mac)";
                parameters.put("query", query + "%");
                parameters.put("mac", query);
            }
            // With a status filter other than MANAGED, the managed status column is compared with
            // the filter code. Rows with no managed match have a null d.status and so drop out.
            if (filterStatus != null && !SpkStatusFilter.MANAGED.equals(filterStatus)) {
                condition += " AND (d.status = :status)";
                parameters.put("status", filterStatus.getCode());
            }
            Page<AamDisDev> selectPagedResult = PostgresPageUtil.selectPagedResult(dsConf, relation, pageable, ALLOWED_SORT_COLUMNS, "dd",
                    condition, parameters);
            return selectPagedResult;
        } else {
            // modify query - select just the records without a match
            String condition = "where dd.stringid not in (select stringid from aam_dev)";
            // Only discovered columns can be searched here, because this query does not join the
            // managed table.
            Map<String, Object> parameters = new HashMap<>();
            if (query != null) {
                condition += " AND (dd.name LIKE :query or dd.ipaddr LIKE :query or dd.stringid LIKE :query or dd.name LIKE :query or dd.stringid=:mac)";
                parameters.put("query", query + "%");
                parameters.put("mac", query); // In case of complete Mac string search just 1 result
            }
            // There are no joins, so each page item is a bare discovered row.
            Relation<AamDisDev> relation = new Relation(AamDisDev.class)
                    .withAlias("dd");
            Page<AamDisDev> selectPagedResult = PostgresPageUtil.selectPagedResult(dsConf, relation, pageable, ALLOWED_SORT_COLUMNS, "dd",
                    condition, parameters);
            return selectPagedResult;
        }
    }

    /**
     * Gets one device by stringid as a combined view. Both tables are queried for the exact value,
     * and the results are merged. If neither table has the id, it throws a NOT_FOUND error instead
     * of returning null.
     */
    @Override
    public AamDevAll getDevice(String mac) {
        Relation<AamDev> relationDev = new Relation(AamDev.class).withAlias("d")
                .withJoins(new ToMany(AamDevSink.class).withAlias("ds")
                        .withJoins(new ToOne(AamDevSinkStat.class).withAlias("adss")
                                        .withJoins(
                                                new ToOnePrim(AamDevSource.class).withAlias("ads")),
                                new ToMany(AamZoneSink.class).withAlias("azs")
                                        .withJoins(new ToOnePrim(AamZone.class).withAlias("az"))));
        String condition = "left join aam_dev_sink ds on d.id=ds.devid left join aam_dev_sink_stat adss on ds.id=adss.sinkid" +
                " left join aam_dev_source ads on adss.sourceid=ads.id left join aam_zone_sink azs on ds.id=azs.sinkid left join aam_zone az on azs.zoneid=az.id where d.stringid=:mac";
        // The left joins load each sink's stat, source and zone links into the nested objects of
        // the Relation tree. A sink with no stat or zone still comes back, with those parts empty.
        List<AamDev> aamDev = relationDev.selectMany(dsConf, condition, Map.of("mac", mac));

        Relation<AamDisDev> relationDisDev = new Relation(AamDisDev.class)
                .withAlias("dd");
        // Unlike the listing methods, this does not exclude leader or SIP microphone rows, so any
        // stringid can be fetched.
        List<AamDisDev> aamDisDevs = relationDisDev.loadManyByFields(dsConf, Map.of("stringid", mac));

        // When both tables hold the id, mergeAll gives one merged item; when only one does, a
        // converted item from that side. Index 0 is therefore the match.
        List<AamDevAll> allDevices = mergeAll(aamDev, aamDisDevs);
        if (allDevices.size() == 0) {
            throw new AxisErrorException(new AxisErrorResponse("Not found device with mac " + mac, HttpStatus.NOT_FOUND));
        }
        return allDevices.get(0);
    }

    /**
     * Lists the combined view, with status, zone and missing-item filters applied in memory. Both
     * tables are read in full (leaders and SIP microphones left out), merged, sorted, filtered,
     * and only then paged. The page total is the count after filtering.
     */
    @Override
    public Page<AamDevAll> getAllDevices(Pageable pageable, String query, SpkStatusFilter filterStatus, boolean onlyWithoutZones, MissingItem missingItem) {
        Relation<AamDev> relationDev = new Relation(AamDev.class).withAlias("d")
                .withJoins(new ToMany(AamDevSink.class).withAlias("ds")
                        .withJoins(new ToOne(AamDevSinkStat.class).withAlias("adss")
                                        .withJoins(
                                                new ToOnePrim(AamDevSource.class).withAlias("ads")),
                                new ToMany(AamZoneSink.class).withAlias("azs")
                                        .withJoins(new ToOnePrim(AamZone.class).withAlias("az"))));
        // The order by d.stringid is required: mergeAll walks both lists in one pass and needs
        // them in the same stringid order.
        String condition = "left join aam_dev_sink ds on d.id=ds.devid left join aam_dev_sink_stat adss on ds.id=adss.sinkid" +
                " left join aam_dev_source ads on adss.sourceid=ads.id left join aam_zone_sink azs on ds.id=azs.sinkid left join aam_zone az on azs.zoneid=az.id" +
                " where d.leader=false order by d.stringid";
        List<AamDev> allAamDevs = relationDev.selectMany(dsConf, new SimpleQuery (condition));

        Relation<AamDisDev> relationDisDev = new Relation(AamDisDev.class)
                .withAlias("dd");
        // Discovered SIP microphones are left out, so they never appear in this listing, not even
        // as unmanaged entries.
        List<AamDisDev> allAamDisDevs = relationDisDev.loadMany(dsConf,
                new SimpleQuery("where dd.type<>:sipMicType order by dd.stringid", Map.of("sipMicType", NetspkEAamDevType.SIP_MIC.getCode())));

        List<AamDevAll> allDevices = mergeAll(allAamDevs, allAamDisDevs);

        // Sorting runs before filtering and paging, so each page is a slice of the fully sorted
        // list. Without a sort order, the stringid order from the merge stays.
        sort(allDevices, pageable.getSort());

        // The filter returns a new list, so the sort above does not depend on it.
        allDevices = filterByQueryAndStatus(allDevices, query, filterStatus, onlyWithoutZones, missingItem);

        // The total is taken before paging so that the Page reports the whole filtered count, not
        // the size of one page.
        int count = allDevices.size();
        allDevices = filterByPaging(allDevices, pageable);

        return new PageImpl<>(allDevices, pageable, count);
    }

    /**
     * More generic version of method getAllDevices.
     * The conditions of the filter are split by column prefix (d./dd.) and used in the queries,
     * withoutZones and missingItem are filtered manually after the merge.
     * @param pageable
     * @param filterQuery
     * @return
     */
    @Override
    public Page<AamDevAll> getAllDevices(Pageable pageable, DeviceFilter filterQuery) {
        // The same nested join tree as the other listing, so merged items carry sinks, stats,
        // sources and zones.
        Relation<AamDev> relationDev = new Relation(AamDev.class).withAlias("d")
                .withJoins(new ToMany(AamDevSink.class).withAlias("ds")
                        .withJoins(new ToOne(AamDevSinkStat.class).withAlias("adss")
                                        .withJoins(
                                                new ToOnePrim(AamDevSource.class).withAlias("ads")),
                                new ToMany(AamZoneSink.class).withAlias("azs")
                                        .withJoins(new ToOnePrim(AamZone.class).withAlias("az"))));
        Relation<AamDisDev> relationDisDev = new Relation(AamDisDev.class)
                .withAlias("dd");

        List<AamDev> allAamDevs;
        List<AamDisDev> allAamDisDevs;
        String condition = "";
        // The filter's where text is expected to join its conditions with " and ". Each condition
        // is sent to the query whose alias prefix it starts with.
        String whereString = filterQuery.getWhereString();
        // With no conditions, this works like the simpler getAllDevices with no filters.
        if (whereString.isBlank()) {
            condition = "left join aam_dev_sink ds on d.id=ds.devid left join aam_dev_sink_stat adss on ds.id=adss.sinkid" +
                    " left join aam_dev_source ads on adss.sourceid=ads.id left join aam_zone_sink azs on ds.id=azs.sinkid left join aam_zone az on azs.zoneid=az.id" +
                    " where d.leader=false order by d.stringid";
            allAamDevs = relationDev.selectMany(dsConf, new SimpleQuery (condition));

            allAamDisDevs = relationDisDev.loadMany(dsConf,
                    new SimpleQuery("where dd.type<>:sipMicType order by dd.stringid", Map.of("sipMicType", NetspkEAamDevType.SIP_MIC.getCode())));
        } else {
            condition = "left join aam_dev_sink ds on d.id=ds.devid left join aam_dev_sink_stat adss on ds.id=adss.sinkid" +
                    " left join aam_dev_source ads on adss.sourceid=ads.id left join aam_zone_sink azs on ds.id=azs.sinkid left join aam_zone az on azs.zoneid=az.id";
            // A condition that starts with neither "d." nor "dd." is picked up by neither query
            // below and has no effect.
            String[] whereStringArray = whereString.split(" and "); // TODO: If the filter have like conditions which contain string " and" this will be an error //

            Map<String, Object> paramsMap1 = new HashMap<>();
            Map<String, Object> paramsMap2 = new HashMap<>();

            // Create query for d. attributes
            List<String> whereStringList1 = List.of(whereStringArray).stream().filter(attr -> attr.startsWith("d.")).collect(Collectors.toList());
            // Rejoined conditions go inside parentheses below, next to the leader exclusion, so
            // they cannot change how that exclusion groups.
            String whereString1 = String.join(" and ", whereStringList1);
            if (whereString1.isBlank()) { // In case of missing condition for attributes d. load all records
                condition = "left join aam_dev_sink ds on d.id=ds.devid left join aam_dev_sink_stat adss on ds.id=adss.sinkid" +
                        " left join aam_dev_source ads on adss.sourceid=ads.id left join aam_zone_sink azs on ds.id=azs.sinkid left join aam_zone az on azs.zoneid=az.id" +
                        " where d.leader=false order by d.stringid";
                allAamDevs = relationDev.selectMany(dsConf, new SimpleQuery(condition));
            } else {
                condition += " where d.leader=false and (" + whereString1 + ") order by d.stringid";
                // Only parameters whose :name appears in this part of the condition are passed.
                // For example, if the map holds name and withoutZones, only name goes to the
                // query.
                for (String key :filterQuery.getParameterMap().keySet()) {
                    if (whereString1.contains(":" + key)) {
                        paramsMap1.put(key, filterQuery.getParameterMap().get(key));
                    }
                }
                allAamDevs = relationDev.selectMany(dsConf,
                        condition,
                        paramsMap1);
            }

            // Create query for dd. attributes
            List<String> whereStringList2 = List.of(whereStringArray).stream().filter(attr -> attr.startsWith("dd.")).collect(Collectors.toList());
            // The dd. conditions build a second query, on the discovered table only.
            String whereString2 = String.join(" and ", whereStringList2);
            if (whereString2.isBlank()) {
                allAamDisDevs = relationDisDev.loadMany(dsConf,
                        new SimpleQuery("where dd.type<>:sipMicType order by dd.stringid", Map.of("sipMicType", NetspkEAamDevType.SIP_MIC.getCode())));
            } else {
                // The SIP microphone exclusion is kept next to the caller's conditions, so
                // filtering never brings those rows back.
                String queryString = "where " + whereString2 + " and dd.type<>:sipMicType order by dd.stringid";
                for (String key :filterQuery.getParameterMap().keySet()) {
                    if (whereString2.contains(":" + key)) {
                        paramsMap2.put(key, filterQuery.getParameterMap().get(key));
                    }
                }
                // Added after copying, so the type parameter is always bound even though the
                // caller's map does not hold it.
                paramsMap2.put("sipMicType", NetspkEAamDevType.SIP_MIC.getCode());
                allAamDisDevs = relationDisDev.loadMany(dsConf,
                        new SimpleQuery(queryString, paramsMap2));
                // a managed device without a matching discovered record cannot meet the dd. conditions
                Set<String> disDevIds = allAamDisDevs.stream().map(dd -> dd.getStringid().toLowerCase()).collect(Collectors.toSet());
                // The match is by lower-cased stringid, the same case-insensitive rule mergeAll
                // uses. Without this step, managed-only devices would pass the dd. conditions they
                // were never checked against.
                allAamDevs = allAamDevs.stream().filter(d -> disDevIds.contains(d.getStringid().toLowerCase())).collect(Collectors.toList());
            }
        }

        // The merging is used not just for all devices but also for one selectByAttributes
        List<AamDevAll> allDevices = mergeAll(allAamDevs, allAamDisDevs);
        // Merging and sorting happen before the manual filters, as in the other listing, so paging
        // below works on the final order.
        sort(allDevices, pageable.getSort());

        // The filtering by withoutZones and missingItems is done manual - after merge (some additional filters could be implemented also while selectByAttributes)
        List<AamDevAll> filterResult = new ArrayList<>();
        // The label lets the stream check below skip the whole device from inside the loop over
        // its sinks.
        devices: for (AamDevAll aamDevAll : allDevices) {
            // The value is read from the parameter map and cast to boolean. It is applied here,
            // not in SQL, because zone links are known only after the join tree is loaded.
            if(filterQuery.getParameterMap().get("withoutZones") != null && (boolean) filterQuery.getParameterMap().get("withoutZones")) {
                // Starts true and is ANDed over every sink. It stays true only if each sink has at
                // least one zone link. An empty sink list also leaves it true, so the device is
                // skipped. A null sink list skips the check, and the device is kept.
                boolean found = true;
                List<AamDevSink> devSinks = aamDevAll.getDevSinks();
                if (devSinks != null) {
                    for (AamDevSink aamDevSink : devSinks) {
                        found &= aamDevSink.getAamZoneSinks() != null && aamDevSink.getAamZoneSinks().size() > 0;
                    }

                    if (found) {
                        continue;
                    }
                }
            }

            // The enum is compared by identity, so the map must hold the MissingItem constant
            // itself.
            if (filterQuery.getParameterMap().get("missingItem") != null) {
                // IP_ADDRESS keeps only devices with a null or blank address. Managed-only items
                // have no address set by convert, so they always pass.
                if (filterQuery.getParameterMap().get("missingItem") == MissingItem.IP_ADDRESS) {
                    if (aamDevAll.getIpaddr() == null || aamDevAll.getIpaddr().isBlank()) {
                        // all NOT matching records
                    } else {
                        continue;
                    }

                } else if (filterQuery.getParameterMap().get("missingItem") == MissingItem.STREAM) {
                    // STREAM drops a device as soon as one sink has a stat with a source. Devices
                    // with no sinks, or only sinks without a source, are kept.
                    if (aamDevAll.getDevSinks() != null) {
                        List<AamDevSink> devSinks = aamDevAll.getDevSinks();

                        for (AamDevSink aamDevSink : devSinks) {
                            if (aamDevSink.getAamDevSinkStat() == null || aamDevSink.getAamDevSinkStat().getAamDevSource() == null) {
                                //all NOT matching records
                            } else {
                                continue devices;
                            }
                        }
                    }
                }
            }

            filterResult.add(aamDevAll);
        }
        // From here on this replaces the merged list, so the count and paging below see only
        // filtered items.
        allDevices = filterResult;

        // The total is counted before paging for the same reason as in the other listing.
        int count = allDevices.size();
        allDevices = filterByPaging(allDevices, pageable);

        return new PageImpl<>(allDevices, pageable, count);
    }

    /**
     * Cuts one page out of an in-memory list, using zero-based page numbers. Page 0 that fits the
     * whole list returns the input unchanged. A page past the end returns an empty list. Other
     * pages return a subList view of the input.
     */
    private static <T> List<T> filterByPaging(List<T> allDevices, Pageable pageable) {
        // This shortcut avoids building a view when a single page holds everything, for example
        // page 0 of size 20 over 12 items.
        if (pageable.getPageNumber() == 0 && pageable.getPageSize() >= allDevices.size()) {
            return allDevices;
        }

        // Example: page 2 of size 10 over 25 items starts at index 20. Page 3 would start at 30,
        // which is past the end, so it is empty.
        int fromIndex = pageable.getPageNumber() * pageable.getPageSize();
        if (fromIndex >= allDevices.size()) {
            return new ArrayList<>();
        }
        // The end is clamped to the list size. Page 2 of size 10 over 25 items ends at 30, cut to
        // 25, and gives 5 items.
        int toIndex = (pageable.getPageNumber() + 1) * pageable.getPageSize();
        if (toIndex > allDevices.size()) {
            toIndex = allDevices.size();
        }
        List<T> resultSublist = allDevices.subList(fromIndex, toIndex);
        return resultSublist;
    }

    /**
     * Applies the simple listing's filters in memory, in order: text prefix, status, zones,
     * missing item. A device must pass every active filter. A null argument (or false for zones)
     * turns that filter off.
     */
    private static List<AamDevAll> filterByQueryAndStatus(List<AamDevAll> allDevices, String query, SpkStatusFilter filterStatus, boolean onlyWithoutHwZones, MissingItem missingItem) {

        List<AamDevAll> result = new ArrayList<>();

        devices: for (AamDevAll aamDevAll : allDevices) {
            // The query must be a case-sensitive prefix of the name or of the IP address. A device
            // with both null is dropped whenever a query is given.
            if (query != null && ((aamDevAll.getName() == null || !aamDevAll.getName().startsWith(query)) &&
                    (aamDevAll.getIpaddr() == null || !aamDevAll.getIpaddr().startsWith(query)))) {
                continue;
            }

            if (filterStatus != null) {
                // MANAGED keeps anything not marked unmanaged. Discovered-only items always carry
                // the UNMANAGED status from convert, so they are excluded.
                if (filterStatus == SpkStatusFilter.MANAGED) {
                    if (aamDevAll.getStatusEnum() == NetspkEAamStatus.UNMANAGED) {
                        continue;
                    }
                } else {
                    // Other filters compare the numeric status exactly with the filter code. Here
                    // an item's status comes from the managed row when one exists.
                    int code = filterStatus.getCode();
                    if (aamDevAll.getStatus() != code) {
                        continue;
                    }
                }
            }

            // Same rule as in the generic listing: drop devices whose non-null sink list is empty
            // or has a zone link on every sink.
            if (onlyWithoutHwZones) {
                // A single sink without zones makes this false, and the device stays.
                boolean found = true;
                List<AamDevSink> devSinks = aamDevAll.getDevSinks();
                if (devSinks != null) {
                    for (AamDevSink aamDevSink : devSinks) {
                        found &= aamDevSink.getAamZoneSinks() != null && aamDevSink.getAamZoneSinks().size() > 0;
                    }

                    if (found) {
                        continue;
                    }
                }
            }

            if (missingItem != null) {
                // Keep only devices with no usable address. Any non-blank address, even whitespace
                // around text, excludes the device.
                if (missingItem == MissingItem.IP_ADDRESS) {
                    if (aamDevAll.getIpaddr() == null || aamDevAll.getIpaddr().isBlank()) {
                        // all NOT matching records
                    } else {
                       continue;
                    }

                } else if(missingItem == MissingItem.STREAM) {
                    // A device with a null sink list skips the loop and is kept as missing a
                    // stream.
                    if (aamDevAll.getDevSinks() != null) {
                        List<AamDevSink> devSinks = aamDevAll.getDevSinks();

                        // The first sink that has a source ends the check for this device and goes
                        // on to the next one through the outer label.
                        for (AamDevSink aamDevSink : devSinks) {
                            if (aamDevSink.getAamDevSinkStat() == null || aamDevSink.getAamDevSinkStat().getAamDevSource() == null) {
                                //all NOT matching records
                            } else {
                                continue devices;
                            }
                        }
                    }
                }
            }

            result.add(aamDevAll);
        }

        return result;
    }

    /**
     * Sort allDevices !!! with modifying the list given in argument. Only sorting by single column is implemented.
     * @param allDevices
     * @param sort
     */
    private static void sort(List<AamDevAll> allDevices, Sort sort) {
        // Only the first order is used. Further sort orders are ignored, and an unsorted request
        // leaves the list unchanged.
        Optional<Sort.Order> firstSort = sort.get().findFirst();
        if (firstSort.isPresent()) {
            Sort.Order order = firstSort.get();
            // The names compared here match the keys of ALLOWED_SORT_COLUMNS, but sorting works on
            // the merged item fields, not on columns.
            if ("ipAddress".equals(order.getProperty())) {
                if (order.isAscending()) {
                    // ObjectUtils.compare puts null before any value, so devices without an
                    // address come first when ascending. Collections.sort is stable, so ties keep
                    // their stringid order.
                    Collections.sort(allDevices, (c1, c2) -> ObjectUtils.compare(c1.getIpaddr(), c2.getIpaddr()));
                } else {
                    // Negating the comparison reverses the order, so null addresses move to the
                    // end.
                    Collections.sort(allDevices, (c1, c2) -> -1 * ObjectUtils.compare(c1.getIpaddr(), c2.getIpaddr()));
                }
            } else if ("name".equals(order.getProperty())) {
                if (order.isAscending()) {
                    Collections.sort(allDevices, (c1, c2) -> ObjectUtils.compare(c1.getName(), c2.getName()));
                } else {
                    Collections.sort(allDevices, (c1, c2) -> -1 * ObjectUtils.compare(c1.getName(), c2.getName()));
                }
            } else {
                // Any other property fails the request instead of being ignored, so a new sort key
                // must be added here.
                throw new IllegalArgumentException("Sorting column " + order.getProperty() + " not supported");
            }
        }
    }

    /**
     * Merges two lists, each sorted ascending by stringid, into one sorted list in a single pass,
     * as in the merge step of merge sort. The comparison ignores case. Equal ids give one merged
     * item; the rest are converted alone. Example: managed [A, C] and discovered [b, c] give A
     * (managed), b (discovered), then C merged with c.
     */
    private static List<AamDevAll> mergeAll(List<AamDev> allAamDevs, List<AamDisDev> allAamDisDevs) {
        List<AamDevAll> all = new ArrayList<>();
        int indexDd = 0;
        int indexD = 0;
        // The loop runs until both lists are used up. Each pass adds one item and moves forward in
        // at least one list, so the loop always ends.
        while (indexD < allAamDevs.size() * 1 || indexDd < allAamDisDevs.size()) {
            AamDev aamDev = null;
            if (indexD < allAamDevs.size()) {
                aamDev = allAamDevs.get(indexD);
            }
            AamDisDev aamDisDev = null;
            if (indexDd < allAamDisDevs.size()) {
                aamDisDev = allAamDisDevs.get(indexDd);
            }
            AamDevAll aamDevAll = null;
            // Once one list is used up, the rest of the other is converted one by one. Both being
            // null is not possible here because of the loop condition.
            if (aamDev != null && aamDisDev == null) {
                aamDevAll = convert(aamDev);
                indexD++;
            } else if (aamDev == null && aamDisDev != null) {
                aamDevAll = convert(aamDisDev);
                indexDd++;
            } else {
                String stringidD = aamDev.getStringid();
                String stringidDD = aamDisDev.getStringid();
                // compareToIgnoreCase must agree with the order in which the database returned the
                // rows. Otherwise, ids that match could be passed by and come out as two separate
                // items.
                int compare = stringidD.compareToIgnoreCase(stringidDD);
                if (compare < 0) {
                    aamDevAll = convert(aamDev);
                    indexD++;
                } else if (compare > 0) {
                    aamDevAll = convert(aamDisDev);
                    indexDd++;
                } else {
                    // Both indexes move forward, so each discovered row pairs with at most one
                    // managed row. A repeated id in one list is converted on its own.
                    aamDevAll = merge(aamDev, aamDisDev);
                    indexD++;
                    indexDd++;
                }
            }
            all.add(aamDevAll);
        }

        return all;
    }

    /**
     * Builds the combined item for a device in both tables. Name, stringid, status and sinks come
     * from the managed row. Description, firmware, address, discovered name and type come from the
     * discovered row.
     */
    private static AamDevAll merge(AamDev aamDev, AamDisDev aamDisDev) {
        AamDevAll aamDevAll = new AamDevAll();
        aamDevAll.setDescription(aamDisDev.getDescription());
        if (aamDev.getDevSinks() != null) {
            aamDevAll.setDevSinks(aamDev.getDevSinks());
        }
        aamDevAll.setFwversion(aamDisDev.getFwversion());
        aamDevAll.setIpaddr(aamDisDev.getIpaddr());
        aamDevAll.setName(aamDev.getName());
        aamDevAll.setNameDis(aamDisDev.getName());
        aamDevAll.setStringid(aamDev.getStringid());
        aamDevAll.setTypeEnum(aamDisDev.getTypeEnum()); // TODO: ASK: Is there a note somewhere what other values other props of record have?
        aamDevAll.setStatus(aamDev.getStatus());
        return aamDevAll;
    }

    /**
     * A managed-only item has no address, description, firmware or discovered name. These stay
     * unset, which the IP_ADDRESS filter treats as missing.
     */
    private static AamDevAll convert(AamDev aamDev) {
        AamDevAll aamDevAll = new AamDevAll();
        if (aamDev.getDevSinks() != null) {
            aamDevAll.setDevSinks(aamDev.getDevSinks());
        }
        aamDevAll.setName(aamDev.getName());
        aamDevAll.setStringid(aamDev.getStringid());
        aamDevAll.setTypeEnum(aamDev.getTypeEnum());
        aamDevAll.setStatus(aamDev.getStatus());
        return aamDevAll;
    }

    /**
     * A discovered-only item has no sinks and no managed name. Its status is set to UNMANAGED,
     * which the status filters rely on.
     */
    private static AamDevAll convert(AamDisDev aamDisDev) {
        AamDevAll aamDevAll = new AamDevAll();
        aamDevAll.setDescription(aamDisDev.getDescription());
        aamDevAll.setFwversion(aamDisDev.getFwversion());
        aamDevAll.setIpaddr(aamDisDev.getIpaddr());
        aamDevAll.setNameDis(aamDisDev.getName());
        aamDevAll.setTypeEnum(aamDisDev.getTypeEnum());
        // The status is set through the enum, while the managed paths copy the numeric status.
        // Both are read back through the same item.
        aamDevAll.setStatusEnum(NetspkEAamStatus.UNMANAGED);
        aamDevAll.setStringid(aamDisDev.getStringid());
        return aamDevAll;
    }

    /**
     * Saves a new discovered row and returns the same object that was passed in.
     */
    @Override
    public AamDisDev createAamDisDev(AamDisDev aamDisDev) {
        // Saves with the withNonInsertableNulls option of this Relation.
        Relation<AamDisDev> relation = new Relation(AamDisDev.class).withAlias("dd").withNonInsertableNulls();
        relation.save(dsConf, aamDisDev);
        return aamDisDev;
    }
}
