/*
 * Saves, lists and loads LicSourcesInstalled rows by id. All three calls go through one Relation
 * for each instance that is set up with withNonInsertableNulls.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.LicSourcesInstalled;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LicSourcesInstalledDaoImpl implements LicSourcesInstalledDao{

  @Autowired
  private DSConf dsConf;

  Relation<LicSourcesInstalled> relation = new Relation<>(LicSourcesInstalled.class).withNonInsertableNulls();

  @Override
  public void save(LicSourcesInstalled licSourcesInstalled) {
    relation.save(dsConf, licSourcesInstalled);
  }

  @Override
  public List<LicSourcesInstalled> getAll() {
    return relation.loadManyAll(dsConf);
  }

  @Override
  public LicSourcesInstalled load(int id) {
    return relation.loadOneById(dsConf,id);
  }
}
