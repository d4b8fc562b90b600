/*
 * Implements the repository with JDBC over the aam_prop table, mapping each row's uuid, mute and
 * enable columns to a DestinationConfig. Both reads then attach references to the config's class
 * settings from ClassSettingRepo, with one lookup per config. The updates first check the row's
 * kind: mute needs an objecttype equal to the SITE code, and enable needs a joined zone of CONTENT
 * type; otherwise they throw a 400. Lookups by UUID turn zero rows into a 404 and several rows
 * into a 500.
 */
package com.dortedex.aam.admin.apisite.destinationconfig;

import com.dortedex.aam.admin.apisite.ResourceReference;
import com.dortedex.aam.admin.apisite.Utils;
import com.dortedex.aam.admin.apisite.classsetting.ClassSettingRepo;
import com.dortedex.aam.admin.apisite.error.AxisApiException;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Repository;

@Repository
public class DestinationConfigRepoImpl implements DestinationConfigRepo {

  private static final Logger log = LoggerFactory.getLogger(DestinationConfigRepoImpl.class);

  private final ClassSettingRepo classSettingsRepo;

  private final NamedParameterJdbcTemplate jdbc;

  public DestinationConfigRepoImpl(ClassSettingRepo classSettingsRepo, NamedParameterJdbcTemplate jdbc) {
    this.classSettingsRepo = classSettingsRepo;
    this.jdbc = jdbc;
  }

  @Override
  public List<DestinationConfig> listDestinationConfigs() {
    String sql =
            "select ap.uuid uuid, ap.mute mute, ap.enable as enable " +
            "  from aam_prop ap";

    List<DestinationConfig> destConfigs = jdbc.query(sql, DestinationConfigRepoImpl::asDestinationConfig);

    // Runs one class-setting query per config row, so a list of N configs issues N+1 queries in
    // total.
    destConfigs.forEach(dc -> {
      List<ResourceReference> cs = classSettingsRepo.findClassSettingsByDestConfig(dc.getId())
              .stream()
              .map(c -> new ResourceReference(c.getId()))
              .collect(Collectors.toList());
      dc.setClassSettings(cs);
    });


    return destConfigs;
  }

  @Override
  public DestinationConfig getDestinationConfig(UUID uuid) {
    String sql =
            "select ap.uuid uuid, ap.mute mute, ap.enable as enable " +
            "  from aam_prop ap " +
            " where uuid = :uuid";

    MapSqlParameterSource params = new MapSqlParameterSource("uuid", uuid);

    try {
      // queryForObject throws EmptyResultDataAccessException for zero rows and
      // IncorrectResultSizeDataAccessException for several. The first extends the second, so its
      // catch must stay first or every miss would report a 500.
      DestinationConfig dc = Objects.requireNonNull(jdbc.queryForObject(sql, params, DestinationConfigRepoImpl::asDestinationConfig));

      List<ResourceReference> cs = classSettingsRepo.findClassSettingsByDestConfig(dc.getId())
              .stream()
              .map(c -> new ResourceReference(c.getId()))
              .collect(Collectors.toList());

      dc.setClassSettings(cs);
      return dc;

    } catch (EmptyResultDataAccessException e) { // 404

      throw new AxisApiException(HttpStatus.NOT_FOUND, -32603,
          "Destination config with UUID " + uuid + " not found.");

    } catch (IncorrectResultSizeDataAccessException e) {

      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000,
          "Destination config with UUID " + uuid + " found more than one.");
    }
  }

  @Override
  public void mute(UUID uuid, @Nullable Boolean mute) {
    // canMute already throws the 404 or 500 for missing or duplicate rows. The site check comes
    // before the null check, so a null mute on a non-site gets the "not a site" error.
    if (canMute(uuid)) {

      // Only true or false may be stored here. A JSON null from the handler ends here with a 400
      // whose error code is also 400.
      if (mute == null) {
        throw new AxisApiException(HttpStatus.BAD_REQUEST, 400, "Only values true and false are allowed for the attribute mute");
      }

      String sql =
              "update aam_prop set mute = :muteCode" +
              " where uuid = :uuid";

      MapSqlParameterSource params = new MapSqlParameterSource("uuid", uuid)
              .addValue("muteCode", Utils.bool2code(mute));

      jdbc.update(sql, params);

      log.info("Destination config " + uuid + (mute ? " muted." : " unmuted."));
    } else {
      throw new AxisApiException(HttpStatus.BAD_REQUEST, -32000,
          "Destination config with UUID " + uuid + " cannot be muted (not a site).");
    }
  }

  @Override
  public void enable(UUID uuid, @Nullable Boolean enable) {
    if (canEnable(uuid)) {

      // Only false or null may be written. For example, enable=true gets a 400, while false and
      // null are both passed to bool2code and stored.
      if (enable != null && enable) {
        throw new AxisApiException(HttpStatus.BAD_REQUEST, 400, "Only values false and null are allowed for attribute enabled");
      }

      String sql =
              "update aam_prop set enable = :enableCode" +
              " where uuid = :uuid";

      MapSqlParameterSource params = new MapSqlParameterSource("uuid", uuid)
              .addValue("enableCode", Utils.bool2code(enable));

      jdbc.update(sql, params);

      log.info("Destination config " + uuid + (enable == null ? " null" : (enable ? " enabled." : " disabled.")));
    } else {
      throw new AxisApiException(HttpStatus.BAD_REQUEST, -32000,
          "Destination config with UUID " + uuid + " cannot be enabled (not a content zone).");
    }
  }

  /**
   * Returns true only when the row's objecttype equals the SITE code; a NULL column gives false.
   */
  private boolean canMute(UUID uuid) {
    String sql =
            "select objecttype" +
            " from aam_prop" +
            " where uuid = :uuid";

    MapSqlParameterSource params = new MapSqlParameterSource("uuid", uuid);

    try {
      Integer objectTypeCode = jdbc.queryForObject(sql, params, Integer.class);
      return objectTypeCode != null && objectTypeCode == NetspkEAamPropType.SITE.getCode();
    } catch (EmptyResultDataAccessException e) { // 404

      throw new AxisApiException(HttpStatus.NOT_FOUND, -32603,
          "Destination config with UUID " + uuid + " not found.");

    } catch (IncorrectResultSizeDataAccessException e) {

      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000,
          "Destination config with UUID " + uuid + " found more than one.");
    }
  }

  /**
   * The left join keeps the aam_prop row even when it is no zone, so such a UUID returns one row
   * with a null az_type (false) instead of a 404. Only an unknown UUID returns zero rows. The join
   * matches zones only for rows whose objecttype is the ZONE code.
   */
  private boolean canEnable(UUID uuid) {
    String sql =
            "select az.type as az_type " +
            " from aam_prop ap " +
            "  left join aam_zone az" +
            " on ap.objecttype = :objectTypeCode" +
            " and ap.objectid = az.id " +
            " where ap.uuid = :uuid";

    MapSqlParameterSource params = new MapSqlParameterSource("uuid", uuid)
            .addValue("objectTypeCode", NetspkEAamPropType.ZONE.getCode());

    try {
      Integer zoneTypeCode = jdbc.queryForObject(sql, params, Integer.class);
      // True only for a zone whose type equals the CONTENT code.
      return zoneTypeCode != null && zoneTypeCode == NetspkEAamZoneType.CONTENT.getCode();
    } catch (EmptyResultDataAccessException e) { // 404

      throw new AxisApiException(HttpStatus.NOT_FOUND, -32603,
          "Destination config with UUID " + uuid + " not found.");

    } catch (IncorrectResultSizeDataAccessException e) {

      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000,
          "Destination config with UUID " + uuid + " found more than one.");
    }
  }

  /**
   * ResultSet.getInt returns 0 for SQL NULL, so a NULL mute or enable column is converted from
   * code 0, not from null. SQLException becomes a 500 AxisApiException.
   */
  private static DestinationConfig asDestinationConfig(ResultSet rs, int rowNum) {
    try {
      UUID uuid = rs.getObject("uuid", UUID.class);

      DestinationConfig destConfig = new DestinationConfig(uuid);
      destConfig.setMute(Utils.code2bool(rs.getInt("mute")));
      destConfig.setEnabled(Utils.code2bool(rs.getInt("enable")));

      return destConfig;

    } catch (SQLException e) {
      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Database error", e);
    }
  }

}
