/*
 * Reads sites with plain SQL through NamedParameterJdbcTemplate and maps each row into a Site.
 * listSites joins each site to its aam_prop row of the site prop type, and that prop's uuid
 * becomes the site's destination config reference. asSite does the row mapping and rethrows SQL
 * failures as AxisApiException with status 500 and code -32000.
 */
package com.dortedex.aam.admin.apisite.site;

import com.dortedex.aam.admin.apisite.ResourceReference;
import com.dortedex.aam.admin.apisite.error.AxisApiException;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SiteRepoImpl implements SiteRepo {
  private static final Logger log = LoggerFactory.getLogger(SiteRepoImpl.class);

  private final NamedParameterJdbcTemplate jdbc;

  public SiteRepoImpl(NamedParameterJdbcTemplate jdbc) {
    this.jdbc = jdbc;
  }

  @Override
  public List<Site> listSites() {
    // The inner join leaves out sites that have no matching aam_prop row. A site with several
    // matching rows comes back once per row.
    String sql =
            "select site.uuid uuid, site.name \"name\", ap.uuid ap_uuid " +
                    "  from aam_site site " +
                    " join aam_prop ap on ap.objecttype = :siteTypeCode and ap.objectid = site.id";

    // Binding the site prop type code limits the join to props whose objecttype marks a site.
    MapSqlParameterSource params = new MapSqlParameterSource(
            "siteTypeCode", NetspkEAamPropType.SITE.getCode());

    return jdbc.query(sql, params, SiteRepoImpl::asSite);
  }

  private static Site asSite(ResultSet rs, int rowNum) {
    try {
      UUID uuid = rs.getObject("uuid", UUID.class);
      var site = new Site(uuid);
      site.setNiceName(rs.getString("name"));
      // The uuid of the joined prop becomes a bare reference to the destination config.
      site.setDestinationConfig(new ResourceReference(rs.getObject("ap_uuid", UUID.class)));
      return site;
    } catch (SQLException e) {
      throw new AxisApiException(HttpStatus.INTERNAL_SERVER_ERROR, -32000, "Database error", e);
    }
  }
}
