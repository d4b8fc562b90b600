/*
 * Reads and updates per-category gain settings kept in aam_prop rows for zones and the site. Each
 * write method fills a SQL template by having replaceCategoryCode swap the {{CAT_CODE}}
 * placeholder for the category number, so one method serves the columns of any category. It then
 * runs the statement through RsCommand with named parameters and the shared DSConf. getVolumes
 * returns one zone's own settings beside the aggregated ones from aam_prop_stat. The two reset
 * methods copy a category's default back into its offset, either for one zone or for the physical
 * zones below it.
 */
package com.dortedex.aam.admin.orm.dao;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.RsCommand;

import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class ZoneVolumeDaoImpl implements ZoneVolumeDao {

    private static final Logger log = LoggerFactory.getLogger(ZoneVolumeDaoImpl.class);

    /**
     * Changes only the current offset of one category; the default, the limits and the mute flag
     * stay as they are.
     */
    private static final String SQL_UPDATE_CURRENT_GAINOFFSET_TPL
            = "update aam_prop set cg{{CAT_CODE}}_offset = :gainOffset"
            + " where objecttype = :objectType and objectid = :objectId";

    /**
     * Sets default and offset together, so a new default also becomes the live value; with
     * categoryCode 3 and gainDefault -6, both cg3_default and cg3_offset become -6.
     */
    private static final String SQL_UPDATE_DEFAULT_GAINOFFSET_TPL
            = "update aam_prop set cg{{CAT_CODE}}_default = :gainDefault, cg{{CAT_CODE}}_offset = :gainDefault"
            + " where objecttype = :objectType and objectid = :objectId";

    /**
     * The limit and mute templates each touch one column of one category, in the row matching both
     * object type and object id.
     */
    private static final String SQL_UPDATE_MAX_GAIN_TPL
            = "update aam_prop set cg{{CAT_CODE}}_max = :maxGain"
            + " where objecttype = :objectType and objectid = :objectId";

    private static final String SQL_UPDATE_MIN_GAIN_TPL
            = "update aam_prop set cg{{CAT_CODE}}_min = :minGain"
            + " where objecttype = :objectType and objectid = :objectId";

    /**
     * Mute is kept as an integer code per category, apart from the row-wide mute column that
     * getVolumes reads as muted.
     */
    private static final String SQL_UPDATE_MUTE_TPL
            = "update aam_prop set cg{{CAT_CODE}}_mute = :mutedCode"
            + " where objecttype = :objectType and objectid = :objectId";

    /**
     * Copies the default into the offset for the zone's own row only; the caller binds the ZONE
     * object type code and the zone as :zoneId.
     */
    private static final String SQL_RESET_VOLUME_ZONE_TPL = """
update aam_prop set cg{{CAT_CODE}}_offset=cg{{CAT_CODE}}_default where objecttype=:objectType and objectid=:zoneId""";

    /**
     * Collects the zone and then, following aam_zone_bind from zoneid to childid, every physical
     * zone beneath it. UNION drops rows already found, so a loop in the bindings ends the
     * recursion. The final filter removes the start zone, so only descendants are reset, and if
     * the start zone is not physical the seed row is missing and nothing is updated. The \s
     * escapes keep spaces a text block would strip, and the trailing backslash joins the first two
     * lines.
     */
    private static final String SQL_RESET_VOLUME_SUBZONES_TPL = """
update aam_prop  set cg{{CAT_CODE}}_offset=cg{{CAT_CODE}}_default  where objecttype=:objectType and objectid in (\
    with recursive ids(id) as (
      select id from aam_zone where id = :zoneId and "type" = :zoneType
    union\s
      select azb.childid from aam_zone az\s
        join aam_zone_bind azb on az."type" = :zoneType and az.id = azb.childid\s
        join ids on ids.id = azb.zoneid\s
    ) select id from ids where id <> :zoneId
 )""";

    /**
     * Data source handed to every RsCommand call; set once through the constructor.
     */
    private final DSConf dsConf;

    public ZoneVolumeDaoImpl(DSConf dsConf) {
        this.dsConf = dsConf;
    }

    /**
     * Loads one zone's volume row: the zone name, the parent zone id, and the offset, default,
     * min, max and mute for categories 0 to 4, each paired with an _agg column from aam_prop_stat.
     */
    @Override
    public Optional<ZoneVolumesRaw> getVolumes(int zoneId) {
        // virtual_zones lists physical zones with their prop rows and adds the site's prop row
        // under zone_id -1, so getVolumes(-1) reads the site. An own min or max equal to the int
        // extremes comes back as null, while the _agg limits pass through unchanged. The left
        // joins keep a zone that has no stat row, leaving its _agg columns and parent_zone_id
        // null.
        final String sql = """
with virtual_zones(zone_id, zone_name, prop_id) as (
  select az.id zone_id, az."name" zone_name, ap.id prop_id
    from aam_prop ap
    join aam_zone az on az.id = ap.objectid and ap.objecttype = :zoneObjType and az."type" = :physZoneType
  union\s
  select -1 zone_id, '__site__' zone_name, ap.id prop_id\s
    from aam_prop ap
    where ap.objecttype = :siteObjType
)
select vz.zone_id zone_id, vz.zone_name, vz_par.zone_id parent_zone_id, ap.mute muted, aps.mute muted_agg,
    ap.cg0_offset gofs0, aps.cg0_offset gofs0_agg,
    ap.cg0_default gdef0, aps.cg0_default gdef0_agg,
    case when ap.cg0_min = -2147483648 then null else ap.cg0_min end as gmin0, aps.cg0_min gmin0_agg,
    case when ap.cg0_max = 2147483647 then null else ap.cg0_max end as gmax0, aps.cg0_max gmax0_agg,
    ap.cg0_mute muted0, aps.cg0_mute muted0_agg,
    ap.cg1_offset gofs1, aps.cg1_offset gofs1_agg,
    ap.cg1_default gdef1, aps.cg1_default gdef1_agg,
    case when ap.cg1_min = -2147483648 then null else ap.cg1_min end as gmin1, aps.cg1_min gmin1_agg,
    case when ap.cg1_max = 2147483647 then null else ap.cg1_max end as gmax1, aps.cg1_max gmax1_agg,
    ap.cg1_mute muted1, aps.cg1_mute muted1_agg,
    ap.cg2_offset gofs2, aps.cg2_offset gofs2_agg,
    ap.cg2_default gdef2, aps.cg2_default gdef2_agg,
    case when ap.cg2_min = -2147483648 then null else ap.cg2_min end as gmin2, aps.cg2_min gmin2_agg,
    case when ap.cg2_max = 2147483647 then null else ap.cg2_max end as gmax2, aps.cg2_max gmax2_agg,
    ap.cg2_mute muted2, aps.cg2_mute muted2_agg,
    ap.cg3_offset gofs3, aps.cg3_offset gofs3_agg,
    ap.cg3_default gdef3, aps.cg3_default gdef3_agg,
    case when ap.cg3_min = -2147483648 then null else ap.cg3_min end as gmin3, aps.cg3_min gmin3_agg,
    case when ap.cg3_max = 2147483647 then null else ap.cg3_max end as gmax3, aps.cg3_max gmax3_agg,
    ap.cg3_mute muted3, aps.cg3_mute muted3_agg,
    ap.cg4_offset gofs4, aps.cg4_offset gofs4_agg,
    ap.cg4_default gdef4, aps.cg4_default gdef4_agg,
    case when ap.cg4_min = -2147483648 then null else ap.cg4_min end as gmin4, aps.cg4_min gmin4_agg,
    case when ap.cg4_max = 2147483647 then null else ap.cg4_max end as gmax4, aps.cg4_max gmax4_agg,
    ap.cg4_mute muted4, aps.cg4_mute muted4_agg
  from aam_prop ap\s
  left join aam_prop_stat aps on aps.propid = ap.id
  join virtual_zones vz on vz.prop_id = ap.id
  left join virtual_zones vz_par on vz_par.prop_id = aps.parentid
  where vz.zone_id = :zoneId
  order by vz.zone_id""";
        // A zone whose type is not PHYSICAL is absent from virtual_zones, so no row is selected
        // for it.
        final Map<String, Object> params = Map.of("zoneId", zoneId,
                "physZoneType", NetspkEAamZoneType.PHYSICAL.getCode(), "siteObjType", NetspkEAamPropType.SITE.getCode(),
                "zoneObjType", NetspkEAamPropType.ZONE.getCode());
        return RsCommand.getOne(dsConf, ZoneVolumesRaw.class, sql, params);
    }

    /**
     * categoryCode picks the column: with 1 and gainOffset 4 the statement becomes set cg1_offset
     * = :gainOffset, bound to 4. getVolumes reads back only categories 0 to 4.
     */
    @Override
    public void setCurrentGainOffset(final NetspkEAamPropType objectType, final int objectId, final int categoryCode,
            final int gainOffset) {
        final String sqlUpdateGainOffset = replaceCategoryCode(SQL_UPDATE_CURRENT_GAINOFFSET_TPL, categoryCode);
        final Map<String, Object> params = Map.of("objectType", objectType.getCode(), "objectId", objectId,
                "gainOffset", gainOffset);
        RsCommand.execute(dsConf, sqlUpdateGainOffset, params);
    }

    /**
     * Unlike setCurrentGainOffset, this also overwrites the current offset with the new default.
     */
    @Override
    public void setDefaultGainOffset(final NetspkEAamPropType objectType, final int objectId, final int categoryCode,
            final int gainOffset) {
        final String sqlUpdateGainDefault = replaceCategoryCode(SQL_UPDATE_DEFAULT_GAINOFFSET_TPL, categoryCode);
        final Map<String, Object> params = Map.of("objectType", objectType.getCode(), "objectId", objectId,
                "gainDefault", gainOffset);
        RsCommand.execute(dsConf, sqlUpdateGainDefault, params);
    }

    /**
     * Writes the lower limit as given; getVolumes reports Integer.MIN_VALUE in this column as
     * null, so storing that value reads back as no limit.
     */
    @Override
    public void setMinGain(final NetspkEAamPropType objectType, final int objectId, final int categoryCode,
            final int minGain) {
        final String sqlUpdateMinGain = replaceCategoryCode(SQL_UPDATE_MIN_GAIN_TPL, categoryCode);
        final Map<String, Object> params = Map.of("objectType", objectType.getCode(), "objectId", objectId, "minGain",
                minGain);
        RsCommand.execute(dsConf, sqlUpdateMinGain, params);
    }

    /**
     * Writes the upper limit as given; getVolumes reports Integer.MAX_VALUE in this column as
     * null.
     */
    @Override
    public void setMaxGain(final NetspkEAamPropType objectType, final int objectId, final int categoryCode,
            final int maxGain) {
        final String sqlUpdateMaxGain = replaceCategoryCode(SQL_UPDATE_MAX_GAIN_TPL, categoryCode);
        final Map<String, Object> params = Map.of("objectType", objectType.getCode(), "objectId", objectId, "maxGain",
                maxGain);
        RsCommand.execute(dsConf, sqlUpdateMaxGain, params);
    }

    /**
     * Stores mutedCode unchanged in the category's mute column.
     */
    @Override
    public void setMuted(final NetspkEAamPropType objectType, final int objectId, final int categoryCode,
            final int mutedCode) {
        final String sqlUpdateMuted = replaceCategoryCode(SQL_UPDATE_MUTE_TPL, categoryCode);
        final Map<String, Object> params = Map.of("objectType", objectType.getCode(), "objectId", objectId,
                "mutedCode", mutedCode);
        RsCommand.execute(dsConf, sqlUpdateMuted, params);
    }

    /**
     * Resets only the given zone, not its children; pair it with resetVolumeForZonesInZone to
     * cover a whole subtree.
     */
    @Override
    public void resetVolumeForZone(final int zoneId, final int categoryCode) {
        final String sql = replaceCategoryCode(SQL_RESET_VOLUME_ZONE_TPL, categoryCode);
        final Map<String, Object> params = Map.of("zoneId", zoneId, "objectType", NetspkEAamPropType.ZONE.getCode());
        RsCommand.execute(dsConf, sql, params);
    }

    /**
     * Resets the descendants but not the zone itself, and only those reached through physical
     * zones.
     */
    @Override
    public void resetVolumeForZonesInZone(final int zoneId, final int categoryCode) {
        final String sql = replaceCategoryCode(SQL_RESET_VOLUME_SUBZONES_TPL, categoryCode);
        final Map<String, Object> params = Map.of("zoneId", zoneId, "objectType", NetspkEAamPropType.ZONE.getCode(),
                "zoneType", NetspkEAamZoneType.PHYSICAL.getCode());
        RsCommand.execute(dsConf, sql, params);
    }

    /**
     * replaceAll takes a regex, hence the escaped opening braces; a lone closing brace is literal.
     * Every occurrence is replaced, which the default and reset templates need because they name
     * the column twice. categoryCode 2 turns cg{{CAT_CODE}}_min into cg2_min.
     */
    private static String replaceCategoryCode(final String template, final int categoryCode) {
        return template.replaceAll("\\{\\{CAT_CODE}}", String.valueOf(categoryCode));
    }
}
