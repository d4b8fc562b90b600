/*
 * Returns every row of the instances table through a static shared Relation and the
 * Spring-injected DSConf, with no filtering or ordering added here.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfInstances;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DbItfInstancesDaoImpl implements DbItfInstancesDao {

  @Autowired
  private DSConf dsConf;

  private static final Relation<DbItfInstances> relation = new Relation<>(DbItfInstances.class);

  @Override
  public List<DbItfInstances> getAll() {
    return relation.loadManyAll(dsConf);
  }
}
