/*
 * Implements AamPropSourceDao with the nnmapper Relation and RsCommand helpers over dsConf; one
 * existence check runs through NamedParameterJdbcTemplate instead. An assignment belongs to a zone
 * when its aam_prop row has the ZONE object type and the zone's id as objectid. Listings also join
 * aam_dev_source to filter by source name or category. Priorities sit in ZoneSourcePriorityGroup
 * ranges: saveAamPropSource defaults a missing priority,
 * findHighestPriorityByCategoryAndPriorityGroup reads a group's maximum, and renumberPriorities
 * locks a group's rows and re-spaces them.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.ZoneSourceJson;
import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.common.spring.web.error.AxisErrorException;
import cz.nn.common.spring.web.error.AxisErrorResponse;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamDefaultBoolConverter;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AamPropSourceDaoImpl implements AamPropSourceDao {

    private static final Logger log = LoggerFactory.getLogger(AamPropSourceDaoImpl.class);

    private final DSConf dsConf;
    /**
     * Used only by existsByIdInZone.
     */
    private final NamedParameterJdbcTemplate jdbc;

    /**
     * Shared relation with alias "s", so the SQL fragment in findByZoneAndSource can refer to
     * s.propid and s.sourceid; most other methods build their own unaliased relation.
     */
    Relation<AamPropSource> relation = new Relation<>(AamPropSource.class).withAlias("s");

    public AamPropSourceDaoImpl(final DSConf dsConf, final NamedParameterJdbcTemplate jdbc) {
        this.dsConf = dsConf;
        this.jdbc = jdbc;
    }

    @Override
    public boolean existsByIdInZone(final int propSourceId, final int zoneId) {

        // Selecting a constant is enough, because only whether any row returns matters. The join
        // makes an id count only when its prop is that zone's prop.
        final String sql = """
                    select 1 
                     from aam_prop_source aps 
                    join aam_prop ap on aps.propid = ap.id 
                 where aps.id = :id 
                   and ap.objecttype = :objectType 
                   and ap.objectid = :zoneId 
                """;

        final Map<String, Object> params = Map.of("id", propSourceId,
                "zoneId", zoneId,
                "objectType", NetspkEAamPropType.ZONE.getCode());

        return !jdbc.queryForList(sql, params, Integer.class).isEmpty();
    }

    @Override
    public Optional<AamPropSource> findById(final int propSourceId) {
        final Relation<AamPropSource> relation = new Relation<>(AamPropSource.class);
        return relation.loadOneByIdOpt(dsConf, propSourceId);
    }

    @Override
    public List<AamPropSource> findByObjectIdAndObjectType(final int objectId, final int objectType, final Pageable pageable, final String query) {

        // The source name filter is a case-insensitive prefix match. Rows sort by source category
        // first, then by highest priority, and the Pageable supplies offset and limit.
        final String selSql = """
                select aps."id" id, aps."uuid", aps.propid propid, aps.sourceid sourceid, aps.priority priority, 
                     aps."enable" "enable", aps."mute" mute, aps."queue" queue, aps.gainoffset gainoffset 
                  from aam_prop ap 
                    join aam_prop_source aps on aps.propid = ap.id 
                    join aam_dev_source ads on aps.sourceid = ads."id"
                where ap.objectid = :objectId and ap.objectType = :objectType and upper(ads.name) like upper(:query || '%')
                order by ads.category asc, aps.priority desc 
                offset :offset 
                limit :limit                
                """;

        // A null query becomes the empty string, so the pattern is just '%' and matches every
        // name. For example, "mic" yields 'MIC%' after both sides are upper-cased.
        final Map<String, Object> params = Map.of("objectId", objectId,
                "objectType", objectType,
                "query", query == null ? "" : query,
                "offset", pageable.getOffset(),
                "limit", pageable.getPageSize());

        return RsCommand.getManyFlat(dsConf, AamPropSource.class, selSql, params);
    }

    @Override
    public int countByObjectIdAndObjectType(final int objectId, final int objectType, final String query) {
        // Uses the same joins and filters as findByObjectIdAndObjectType, without paging, so the
        // count covers all pages of that listing.
        final String countSql = """
                                    select count(*)  
                                       from aam_prop ap  
                                       join aam_prop_source aps on ap.id = aps.propid 
                                       join aam_dev_source ads on aps.sourceid = ads."id"
                                      where ap.objectid = :objectId 
                                        and ap.objecttype = :objectType
                                        and upper(ads.name) like upper(:query || '%')
                                 """;

        final Map<String, Object> countParams = Map.of("objectId", objectId, "objectType", objectType, "query", query == null ? "" : query);

        final Long count = RsCommand.selectOneScalar(dsConf, Long.class, countSql, countParams);
        // count(*) always returns one row, so count is non-null here before it is narrowed to int.
        return count.intValue();
    }

    @Override
    public void delete(final int propSourceId) {
        final Relation<AamPropSource> propSrcRel = new Relation<>(AamPropSource.class);
        propSrcRel.deleteOneById(dsConf, propSourceId);
    }

    @Override
    public void update(final int propSourceId, final ZoneSourceJson zoneSourceJson) {
        final Relation<AamPropSource> propSrcRel = new Relation<>(AamPropSource.class).withNonUpdatableNulls();
        // A fresh object is filled with only id, source, enable and mute. Priority, queue, gain
        // offset and the other fields stay null, and how the save treats them is set by
        // withNonUpdatableNulls.
        final AamPropSource propSrc = new AamPropSource();
        propSrc.setId(propSourceId);
        propSrc.setSourceid(zoneSourceJson.getSourceId());
        propSrc.setEnable(new NetspkEAamDefaultBoolConverter().convertToDatabaseColumn(zoneSourceJson.getEnabled()));
        propSrc.setMute(new NetspkEAamDefaultBoolConverter().convertToDatabaseColumn(zoneSourceJson.getMuted()));

        propSrcRel.save(dsConf, propSrc);
    }

    @Override
    public AamPropSource loadPropSource(final int propSourceId) {
        final Relation<AamPropSource> relation = new Relation<>(AamPropSource.class);
        return relation.loadOneById(dsConf, propSourceId);
    }

    @Override
    public int createOrUpdateAamPropSource(final AamPropSource aamPropSource) {
        // Null fields are marked both non-insertable and non-updatable. The returned id is read
        // back from the passed object after save.
        final Relation<AamPropSource> relation = new Relation<>(AamPropSource.class)
                .withNonInsertableNulls()
                .withNonUpdatableNulls();
        relation.save(dsConf, aamPropSource);
        return aamPropSource.getId();
    }

    @Override
    public Integer findHighestPriorityByCategoryAndPriorityGroup(final NetspkEAamSourceCategory category, final ZoneSourcePriorityGroup priorityGroup) {

        // BETWEEN includes both boundaries. The maximum spans every zone that has a source of this
        // category, not a single zone. SQL max over no rows is null, hence the Integer return.
        String maxPrioSql = """
                select max(aps."priority") 
                 from aam_prop_source aps join aam_dev_source ads on ads.id = aps.sourceid  
                where ads."category" = :category  
                  and aps."priority" between :lower and :upper""";

        Map<String, Object> maxPrioParams = Map.of("category", category.getCode(),
                "lower", priorityGroup.lowerBoundary(),
                "upper", priorityGroup.upperBoundary());

        return RsCommand.selectOneScalar(dsConf, Integer.class, maxPrioSql, maxPrioParams);

    }

    @Override
    public void renumberPriorities(int categoryCode, ZoneSourcePriorityGroup priorityGroup) {

        log.debug("Renumbering zone source priorities for category {} and priority group {}", categoryCode, priorityGroup);
        log.debug("Locking rows");

        // FOR UPDATE OF aps NOWAIT locks only the assignment rows. It makes PostgreSQL raise an
        // error at once, rather than wait, if another transaction already holds any of them.
        final String lockSql = """
                select aps.* 
                 from aam_prop_source aps join aam_dev_source ads on ads.id = aps.sourceid  
                where ads."category" = :category  
                  and aps."priority" between :lower and :upper 
                for update of aps nowait""";

        final Map<String, Object> lockParams = Map.of("category", categoryCode,
                "lower", priorityGroup.lowerBoundary(),
                "upper", priorityGroup.upperBoundary());

        // Only the row count is used afterwards, because the renumbering statement selects the
        // same rows again itself.
        List<AamPropSource> rows = RsCommand.getManyFlat(dsConf, AamPropSource.class, lockSql, lockParams);

        log.debug("{} rows locked", rows.size());

        if (rows.size() == 0) return;
        // spread the locked rows evenly over the group's range, at most 50 apart
        int step = Math.min((priorityGroup.upperBoundary() - priorityGroup.lowerBoundary()) / (rows.size() + 5), 50);
        // A step of 0 means the range is narrower than the row count plus five, so the rows cannot
        // receive distinct spaced priorities.
        if (step == 0)
            throw new AxisErrorException(new AxisErrorResponse("Too many sources assigned to a zone.", HttpStatus.UNPROCESSABLE_ENTITY));

        log.debug("Renumbering priorities with step {}", step);

        // row_number follows the old priorities in ascending order, so rows keep their relative
        // order. The n-th row gets lower + (n + 5) * step; with lower 0 and step 50, the first of
        // 15 rows gets 300 and the last gets 1000. The top value, (rows + 5) * step + lower, never
        // exceeds upper, so every row stays inside its group.
        String renumberSql = """
                with new_priorities as  (
                   select (row_number() over (order by aps."priority"))*:step + :lower + 5*:step as new_priority,
                          aps."priority", 
                          aps."id"
                   from aam_prop_source aps
                   join aam_dev_source ads on aps.sourceid = ads.id
                   where ads."category" = :category and aps."priority" between :lower and :upper 
                )
                update aam_prop_source aps
                   set "priority" = np.new_priority
                from new_priorities np 
                 where np.id = aps."id";""";

        Map<String, Object> renumberParams = Map.of("category", categoryCode,
                "step", step,
                "lower", priorityGroup.lowerBoundary(),
                "upper", priorityGroup.upperBoundary());

        RsCommand.execute(dsConf, renumberSql, renumberParams);

        log.info("{} zone source assignment priorities renumbered (category={}, priority group={}, step={})",
                rows.size(), categoryCode, priorityGroup, step);

    }

    @Override
    public void saveAamPropSource(final AamPropSource propSource) {
        // A missing priority defaults to the bottom boundary of the LOW group.
        if (propSource.getPriority() == null) {
            propSource.setPriority(ZoneSourcePriorityGroup.LOW.lowerBoundary());
        }
        final Relation<AamPropSource> relation = new Relation<>(AamPropSource.class).withNonUpdatableNulls().withNonInsertableNulls();
        relation.save(dsConf, propSource);
    }

    @Override
    public List<ZoneSourceGlobRaw> findZoneSourcesGlobal(final int category) {

        // Lists every assignment of one category across all content zones in a single order,
        // priority descending. lag gives each row the id of the row just above it, null for the
        // first. The subqueries count scheduler rows whose extid is this assignment's id and
        // zone-source trigger controls whose objectid is this id. The snake_case aliases match
        // ZoneSourceGlobRaw's fields.
        final String selSql = """
                select aps."id" id, aps.sourceid source_id, ads."name" source_name,
                     az."id" zone_id, az."name" zone_name,
                     aps.priority priority,
                     lag (aps.id) over(order by aps."priority" desc) preceding_id,
                     (select count(*) from db_itf_schedulers where extid=aps.id and "type"=983041) scheds_count,
                     (select count(*) from aam_dev_control where objectid=aps.id and "type"=:zoneSourceTrigger) ctrls_count
                  from aam_prop ap 
                    join aam_prop_source aps on aps.propid = ap."id" 
                    join aam_dev_source ads on aps.sourceid = ads."id"
                    join aam_zone az on ap."objectid" = az."id"
                  where ap.objectType = :objectType and ads.category = :category  and az."type" = :zoneType 
                  order by aps."priority" desc 
                """;

        final Map<String, Object> params = Map.of(
                "zoneSourceTrigger", NetspkEAamControlType.ZONE_SOURCE_TRIGGER.getCode(),
                "objectType", NetspkEAamPropType.ZONE.getCode(),
                "zoneType", NetspkEAamZoneType.CONTENT.getCode(),
                "category", category);

        return RsCommand.getManyFlat(dsConf, ZoneSourceGlobRaw.class, selSql, params);
    }

    @Override
    public Optional<AamPropSource> loadPropSourceByPropId(final int propId, final int sourceId) {
        // Matches on both propid and sourceid through the shared relation; NeedOneUtil.getOneOpt
        // turns the resulting list into the Optional.
        return NeedOneUtil.getOneOpt(relation.loadManyByFields(dsConf, Map.of("propid", propId, "sourceid", sourceId)), AamPropSource.class);
    }

    @Override
    public Optional<AamPropSource> findByZoneAndSource(final int zoneId, final int sourceId) {
        // The fragment extends the shared relation's select and relies on its alias s. The zone is
        // reached through aam_prop rows of the ZONE object type.
        return NeedOneUtil.getOneOpt(
                relation.selectMany(dsConf, "join aam_prop p on p.id=s.propid where s.sourceid=:sourceId and p.objecttype=:objectType and p.objectid=:objectId",
                        Map.of("sourceId", sourceId, "objectType", NetspkEAamPropType.ZONE.getCode(), "objectId", zoneId)),
                AamPropSource.class);
    }

    @Override
    public void delete(final int sourceId, final int zoneId) {
        // Removes the source from every prop of that zone in one statement; if no row matches,
        // nothing changes.
        RsCommand.execute(dsConf,
                "delete from aam_prop_source where sourceid=:sourceId and propid in (select id from aam_prop where objecttype=:objectType and objectId=:zoneId)",
                Map.of("sourceId", sourceId, "objectType", NetspkEAamPropType.ZONE.getCode(), "zoneId", zoneId));
    }
}
