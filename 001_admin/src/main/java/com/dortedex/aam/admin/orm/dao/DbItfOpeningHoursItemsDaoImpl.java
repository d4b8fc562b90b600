/*
 * Saves, loads and deletes opening-hours items of one site, found through the opening-hours rows
 * whose extid points at the site's property. Loading and deleting share one subquery and bind the
 * same type, property type and site id, so both reach the same rows.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHoursItems;

import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Deprecated
public class DbItfOpeningHoursItemsDaoImpl implements DbItfOpeningHoursItemsDao {
  @Autowired
  private DSConf dsConf;

  /**
   * Shared mapper for the items table; each method hands it the injected data source.
   */
  private static Relation<DbItfOpeningHoursItems> RELATION = new Relation<>(DbItfOpeningHoursItems.class);

  // a site's items: the site's prop owns the opening hours (extid) that own the items
  private static final String SITE_ITEMS = "where openinghoursid in (select oh.id from db_itf_opening_hours oh join aam_prop ap on oh.extid = ap.id"
          + " where oh.type = :type and ap.objecttype = :propType and ap.objectid = :siteId)";

  @Override
  public void save(DbItfOpeningHoursItems itfOpeningHours) {
    RELATION.save(dsConf, itfOpeningHours);
  }

  @Override
  public List<DbItfOpeningHoursItems> get(Integer siteId) {
    // Map.of rejects null values, so a null siteId throws NullPointerException before any query
    // runs.
    return RELATION.loadMany(dsConf, SITE_ITEMS, Map.of("type", DbitfESchedulerType.AAM_PROP.getCode(),
            "propType", NetspkEAamPropType.SITE.getCode(), "siteId", siteId));
  }

  @Override
  public void delete(Integer siteId, int dayCode) {
    // daymask is compared for equality, so only items whose stored mask equals dayCode exactly are
    // removed.
    RsCommand.execute(dsConf, "delete from db_itf_opening_hours_items " + SITE_ITEMS + " and daymask = :daymask",
            Map.of("type", DbitfESchedulerType.AAM_PROP.getCode(), "propType", NetspkEAamPropType.SITE.getCode(), "siteId", siteId,
                    "daymask", dayCode));

  }
}
