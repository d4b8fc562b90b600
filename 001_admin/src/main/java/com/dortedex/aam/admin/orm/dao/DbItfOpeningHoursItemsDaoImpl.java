/*
 * Deprecated implementation over a static Relation for opening-hours item rows. Listing returns
 * every row of the table. Deletion removes every row whose daymask equals the given day code.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfOpeningHoursItems;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Deprecated
public class DbItfOpeningHoursItemsDaoImpl implements DbItfOpeningHoursItemsDao {
  @Autowired
  private DSConf dsConf;

  private static Relation<DbItfOpeningHoursItems> RELATION = new Relation<>(DbItfOpeningHoursItems.class);

  @Override
  public void save(DbItfOpeningHoursItems itfOpeningHours) {
    RELATION.save(dsConf, itfOpeningHours);
  }

  @Override
  public List<DbItfOpeningHoursItems> get(Integer siteId) {
    return RELATION.loadManyAll(dsConf);
  }

  @Override
  public void delete(Integer siteId, int dayCode) {
    RELATION.deleteManyByFields(dsConf, Map.of("daymask", dayCode));

  }
}
