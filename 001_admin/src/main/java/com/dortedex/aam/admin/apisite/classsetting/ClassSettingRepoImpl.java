/*
 * Reads and writes class settings with SQL over aam_prop_category rows joined to their aam_prop
 * row, always excluding category 2. asClassSetting turns each row into a ClassSetting, reading the
 * prop's offset and mute columns for that row's category. Updates go from patch to mute: patch
 * loads the setting and checks the body, and mute checks the owner and the allowed values before
 * writing the mute code. Lookup failures become an AxisApiException with HTTP 404 or 500.
 */
package com.dortedex.aam.admin.apisite.classsetting;

import com.dortedex.aam.admin.apisite.Utils;
import com.dortedex.aam.admin.apisite.error.AxisApiException;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Repository;
import org.springframework.web.servlet.function.ServerRequest;

@Repository
public class ClassSettingRepoImpl implements ClassSettingRepo {

  private static final Logger log = LoggerFactory.getLogger(ClassSettingRepoImpl.class);

  private final NamedParameterJdbcTemplate jdbc;

  public ClassSettingRepoImpl(NamedParameterJdbcTemplate jdbc) {
    this.jdbc = jdbc;
  }

  @Override
  public List<ClassSetting> listClassSettings() {
    
    // The uuid is aliased to uuid_apc because ap.* also brings the prop's own uuid column, and
    // category 2 rows are never exposed.
    String sql = "select apc.uuid uuid_apc, apc.category category, ap.* \n" + 
     "  from aam_prop_category apc \n" +
     "  join aam_prop ap on apc.propid = ap.id\n" +
     "  where apc.category != 2";

    return jdbc.query(sql, ClassSettingRepoImpl::asClassSetting);
  }

  @Override
  public ClassSetting getClassSetting(UUID uuid) {
    
    String sql = "select apc.uuid uuid_apc, apc.category category, ap.* \n" + 
     "  from aam_prop_category apc \n" +
     "  join aam_prop ap on apc.propid = ap.id\n" +
     "  where apc.uuid = :uuid and apc.category != 2";
  
    MapSqlParameterSource params = new MapSqlParameterSource("uuid", uuid);
    try {
      // queryForObject throws on zero or several rows, which the catches below turn into 404 or
      // 500; requireNonNull only satisfies the nullable return type.
      return Objects.requireNonNull(
        jdbc.queryForObject(sql, params, ClassSettingRepoImpl::asClassSetting));
    } catch (EmptyResultDataAccessException e) {
      throw new AxisApiException(HttpStatus.NOT_FOUND, -32603, "Class setting with UUID " + uuid + " not found.");
    } catch (IncorrectResultSizeDataAccessException e) {
      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Class setting with UUID " + uuid + " found more than one.");
    }    
  }

  @Override
  public List<ClassSetting> findClassSettingsByDestConfig(UUID destConfigUuid) {
    
    // Filters on the prop's own uuid, so one destination config yields one setting for each non-2
    // category row pointing at it.
    String sql = "select apc.uuid uuid_apc, apc.category category, ap.* \n" + 
     "  from aam_prop_category apc \n" +
     "  join aam_prop ap on apc.propid = ap.id\n" +
     "  where ap.uuid = :destConfigUuid " +
     " and apc.category != 2";

    MapSqlParameterSource params = new MapSqlParameterSource(
      "destConfigUuid", destConfigUuid);
    
    return jdbc.query(sql, params, ClassSettingRepoImpl::asClassSetting);
  }

  @Override
  public void mute(UUID uuid, int category, @Nullable Boolean mute) {

    // Only settings whose prop belongs to a site or a physical zone can be muted. Each helper also
    // throws 404 for an unknown UUID, and that happens before the class check below.
    if (!ownedBySite(uuid) && !ownedByPhysicalZone(uuid)) {
      throw new AxisApiException(HttpStatus.BAD_REQUEST, -32000, "Class setting with UUID " + uuid + " cannot be muted (not a site or physical zone).");
    }
    
    if (getClassSetting(uuid).getTheClass() != ClassEnum.MUSIC) {
      throw new AxisApiException(HttpStatus.BAD_REQUEST, -32000, "Class setting with UUID " + uuid + " cannot be muted (not a music).");
    }

    // A site takes true or false, and a physical zone takes true or null. For example, null on a
    // site fails here, and false on a zone fails in the next check.
    if (mute == null && ownedBySite(uuid)) {
      throw new AxisApiException(HttpStatus.BAD_REQUEST, 400, "Only values false and true are allowed for the attribute mute for a music on a site"); 
    }

    if (mute != null && !mute && ownedByPhysicalZone(uuid)) {
      throw new AxisApiException(HttpStatus.BAD_REQUEST, 400, "Only values true and null are allowed for the attribute mute for a music on a zone");  
    }

    // The column is chosen by appending the int category, so 1 gives cg1_mute; the subquery
    // resolves the setting UUID to its prop id.
    String sql = "update aam_prop set cg" + category +"_mute = :muteCode " + 
    " where id = (" + 
    "    select ap.id \n" +
    "      from aam_prop_category apc \n" +
    "      join aam_prop ap on apc.propid = ap.id\n" +
    "      where apc.uuid = :uuid and apc.category != 2" + 
    "  )";

    // The Boolean, which may be null for a zone, is stored as the code that Utils.bool2code
    // returns.
    MapSqlParameterSource params = new MapSqlParameterSource("uuid", uuid)
      .addValue("muteCode", Utils.bool2code(mute));

    jdbc.update(sql, params);
  }

  @Override
  public void patch(ServerRequest request, UUID uuid) {

    // Loads the setting first, so an unknown UUID fails with 404 before the body is read.
    ClassSetting classSetting = getClassSetting(uuid);

    if (classSetting.getTheClass() != ClassEnum.MUSIC) {
      throw new AxisApiException(HttpStatus.BAD_REQUEST, -32600, "Only music can be muted.");
    }

    try {

      // extract httpbody as map
      Map<String, Object> body = request.body(new ParameterizedTypeReference<Map<String, Object>>(){});

      // The body must hold exactly one key, mute: {"mute":true} passes, while {} or
      // {"mute":true,"gain":1} fails.
      if (!body.containsKey("mute") || body.keySet().size() != 1) {
        throw new AxisApiException(HttpStatus.BAD_REQUEST, -32600, "Only \"mute\" property is allowed.");   
      }
      
      // mute
      this.mute(uuid, ClassEnum.MUSIC.getCode(), (Boolean) body.get("mute"));

    } catch (ClassCastException e) {
      // Raised when the mute value is not a JSON boolean, e.g. the string "true", because the
      // Boolean cast fails; a JSON null passes the cast and reaches mute as null.
      throw new AxisApiException(HttpStatus.BAD_REQUEST, -32600, "\"mute\" property must be boolean", e);
    } catch (ServletException | IOException e) {
      // Failures while reading or parsing the body become a 500.
      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Internal error", e);
    } 
  }

  private boolean ownedByPhysicalZone(UUID uuid) {
    
    // The left join keeps the row when the prop's object is not a zone, so az_type is null and the
    // method returns false instead of throwing 404.
    String sql = "select az.type az_type \n" + 
      "  from aam_prop_category apc \n" +
      "  join aam_prop ap on apc.propid = ap.id\n" +
      "  left join aam_zone az on ap.objecttype = :objectTypeCode and ap.objectid = az.id" + 
      "  where apc.uuid = :uuid and apc.category != 2";

    MapSqlParameterSource params = new MapSqlParameterSource(
      "uuid", uuid).addValue("objectTypeCode", NetspkEAamPropType.ZONE.getCode());
    
    try {

      Integer zoneTypeCode = jdbc.queryForObject(sql, params, Integer.class);
      return zoneTypeCode != null && zoneTypeCode == NetspkEAamZoneType.PHYSICAL.getCode();

    } catch (EmptyResultDataAccessException e) {
      throw new AxisApiException(HttpStatus.NOT_FOUND, -32603, "Class setting with UUID " + uuid + " not found.");
    } catch (IncorrectResultSizeDataAccessException e) {
      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Class setting with UUID " + uuid + " found more than one.");
    }     
  }

  private boolean ownedBySite(UUID uuid) {

    String sql = "select ap.objecttype \n" + 
     "  from aam_prop_category apc \n" +
     "  join aam_prop ap on apc.propid = ap.id\n" +
     "  where apc.uuid = :uuid and apc.category != 2";

    MapSqlParameterSource params = new MapSqlParameterSource(
      "uuid", uuid);

    try {

      // Holds ap.objecttype, and the result is true only when it equals the SITE prop type code.
      Integer zoneTypeCode = jdbc.queryForObject(sql, params, Integer.class);
      return zoneTypeCode != null && zoneTypeCode == NetspkEAamPropType.SITE.getCode();

    } catch (EmptyResultDataAccessException e) {
      throw new AxisApiException(HttpStatus.NOT_FOUND, -32603, "Class setting with UUID " + uuid + " not found.");
    } catch (IncorrectResultSizeDataAccessException e) {
      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Class setting with UUID " + uuid + " found more than one.");
    }    
  }

  /**
   * Row mapper shared by the three selects; for example, category 3 reads cg3_offset and cg3_mute.
   * A category other than 1, 3 or 4 throws NoSuchElementException from asClassEnum, which this
   * catch does not handle.
   */
  private static ClassSetting asClassSetting(ResultSet rs, int i) {
    try {

      UUID uuid = rs.getObject("uuid_apc", UUID.class);

      ClassSetting cs = new ClassSetting(uuid);

      int category = rs.getInt("category");
      cs.setTheClass(ClassEnum.asClassEnum(category));
      // The stored integer counts hundredths, so 250 becomes 2.5 and -75 becomes -0.75.
      cs.setGainOffset(rs.getInt("cg" + category + "_offset")/100.0);
      
      int muteCode = rs.getInt("cg" + category + "_mute");
      cs.setMute(Utils.code2bool(muteCode));

      return cs;

    } catch (SQLException e) {
      // An SQL error while reading a column becomes a 500 "Database error".
      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Database error", e);
    }
  }
}
