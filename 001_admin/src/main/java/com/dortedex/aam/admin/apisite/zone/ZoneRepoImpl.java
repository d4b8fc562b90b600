/*
 * Loads zones with plain SQL through NamedParameterJdbcTemplate and maps the rows into Zone
 * objects or bare references. Every query inner-joins aam_prop on the zone prop type code. The
 * prop's uuid becomes the destination config reference, and zones without such a prop are left
 * out. getZone turns empty and multiple results into AxisApiException. asZone converts the numeric
 * type into a single name tag and rethrows SQL failures as AxisApiException.
 */
package com.dortedex.aam.admin.apisite.zone;

import com.dortedex.aam.admin.apisite.ResourceReference;
import com.dortedex.aam.admin.apisite.Utils;
import com.dortedex.aam.admin.apisite.error.AxisApiException;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.netspeaker.common.gen.enums.converter.NetspkEAamZoneTypeConverter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Repository for {@link Zone}s.
 */
@Repository
public class ZoneRepoImpl implements ZoneRepo {
  private static final Logger log = LoggerFactory.getLogger(ZoneRepoImpl.class);

  private final NamedParameterJdbcTemplate jdbc;

  public ZoneRepoImpl(NamedParameterJdbcTemplate jdbc) {
    this.jdbc = jdbc;
  }

  @Override
  public List<Zone> listZones() {
    String sql =
        "select az.uuid uuid, az.name \"name\", az.type \"type\", ap.uuid ap_uuid " +
            "   from aam_zone az " +
            " join aam_prop ap on ap.objecttype = :zoneTypeCode and ap.objectid = az.id";

    MapSqlParameterSource params = new MapSqlParameterSource(
        "zoneTypeCode", NetspkEAamPropType.ZONE.getCode()
    );
    return jdbc.query(sql, params, ZoneRepoImpl::asZone);
  }

  @Override
  public Zone getZone(UUID uuid) {
    String sql =
        "select az.uuid uuid, az.name \"name\", az.type \"type\", ap.uuid ap_uuid " +
            "   from aam_zone az " +
            " join aam_prop ap on ap.objecttype = :zoneTypeCode and ap.objectid = az.id " +
            " where az.uuid = :uuid";

    MapSqlParameterSource params = new MapSqlParameterSource("uuid", uuid)
        .addValue("zoneTypeCode", NetspkEAamPropType.ZONE.getCode());

    try {
      // queryForObject throws EmptyResultDataAccessException for zero rows and
      // IncorrectResultSizeDataAccessException for more than one. requireNonNull guards against a
      // mapped null result.
      return Objects.requireNonNull(jdbc.queryForObject(sql, params, ZoneRepoImpl::asZone));
    } catch (EmptyResultDataAccessException e) {
      throw new AxisApiException(
          HttpStatus.NOT_FOUND, -32603, "Zone with UUID " + uuid + " not found.");
    } catch (IncorrectResultSizeDataAccessException e) {
      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Zone with UUID "
          + uuid + " found more than one.");
    }
  }

  @Override
  public List<ResourceReference> getChildZoneRefs(UUID parentUuid) {
    // Children come from aam_zone_bind rows whose zoneid is the parent's id, looked up by uuid.
    // Only children whose type equals the PHYSICAL code are returned. For an unknown parent uuid
    // the subquery yields null, no binding matches, and the list is empty.
    String sql =
        "select az.uuid uuid, az.\"name\" \"name\", az.\"type\" \"type\", ap.uuid ap_uuid\n" +
            "  from aam_zone az\n" +
            "  join aam_prop ap on ap.objecttype = :zoneTypeCode and ap.objectid = az.id\n" +
            "  join aam_zone_bind azb on azb.childid = az.id and azb.zoneid = (select id from aam_zone where uuid = :parentUuid)\n" +
            "  where az.type = :physicalTypeCode\n";

    MapSqlParameterSource params = new MapSqlParameterSource("parentUuid", parentUuid)
        .addValue("zoneTypeCode", NetspkEAamPropType.ZONE.getCode())
        .addValue("physicalTypeCode", NetspkEAamZoneType.PHYSICAL.getCode());

    // Each row becomes a bare ResourceReference through Utils.asResourceRef, not a full Zone.
    return jdbc.query(sql, params, Utils::asResourceRef);
  }

  private static Zone asZone(ResultSet rs, int rowNum) {
    try {
      UUID uuid = rs.getObject("uuid", UUID.class);
      var zone = new Zone(uuid);

      // getInt returns 0 when the type column is SQL NULL, and that 0 is what the converter then
      // receives.
      int zoneTypeCode = rs.getInt("type");
      NetspkEAamZoneTypeConverter conv = new NetspkEAamZoneTypeConverter();
      // The converter maps the stored code to its enum. The constant's name, such as PHYSICAL,
      // becomes the zone's only tag, and ZoneHandler matches on it.
      zone.setTags(List.of(conv.convertToEntityAttribute(zoneTypeCode).name()));

      zone.setNiceName(rs.getString("name"));

      // The uuid of the joined prop becomes a bare reference to the destination config.
      zone.setDestinationConfig(new ResourceReference(rs.getObject("ap_uuid", UUID.class)));
      return zone;
    } catch (SQLException e) {
      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Database error", e);
    }
  }
}
