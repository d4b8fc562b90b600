/*
 * Loads every row of the active-instances table through a static shared Relation and passes the
 * list to NeedOneUtil.getOneOpt, which turns it into an Optional. The DSConf is injected by
 * Spring.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfActiveInstances;
import com.dortedex.aam.admin.util.NeedOneUtil;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DbItfActiveInstancesDaoImpl implements DbItfActiveInstancesDao {

  @Autowired
  private DSConf dsConf;

  private static final Relation<DbItfActiveInstances> relation = new Relation<>(DbItfActiveInstances.class);


  @Override
  public Optional<DbItfActiveInstances> getActiveInstance() {
    return NeedOneUtil.getOneOpt(relation.loadManyAll(dsConf), DbItfActiveInstances.class);
  }
}
