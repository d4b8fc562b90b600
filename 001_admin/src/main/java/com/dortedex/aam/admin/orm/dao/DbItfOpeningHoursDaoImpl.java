/*
 * Saves, deletes and finds opening-hours records, each loaded with its list of items through a
 * to-many join. A record belongs to a prop through its type and extid columns, with type fixed to
 * the AAM_PROP scheduler code.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHours;
import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHoursItems;

import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.ToMany;

import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DbItfOpeningHoursDaoImpl implements DbItfOpeningHoursDao {
  @Autowired
  private DSConf dsConf;

  private static Relation<DbItfOpeningHours> RELATION = new Relation<>(DbItfOpeningHours.class)
          .withAlias("dioh")
          .withJoins(new ToMany(DbItfOpeningHoursItems.class).withAlias("i"));

  @Override
  public void save(DbItfOpeningHours itfOpeningHours) {
    RELATION.save(dsConf, itfOpeningHours);
  }

  @Override
  public Optional<DbItfOpeningHours> getForProp(int propId) {
    // The left join keeps a record that has no items, and the aliases dioh and i must match the
    // ones given to RELATION.
    return RELATION.selectOneOpt(dsConf,
            "left join db_itf_opening_hours_items i on dioh.id=i.openinghoursid " +
                    "where dioh.type=:type and dioh.extid=:extid",
            Map.of("type", DbitfESchedulerType.AAM_PROP.getCode(), "extid", propId));
  }

  @Override
  public void delete(DbItfOpeningHours itfOpeningHours) {
    RELATION.delete(dsConf, itfOpeningHours);
  }
}
