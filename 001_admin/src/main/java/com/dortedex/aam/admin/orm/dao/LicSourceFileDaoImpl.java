/*
 * Saves LicSourceFile rows and finds one by its sourceid column. The DSConf is passed in through
 * the constructor instead of field injection.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.LicSourceFile;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class LicSourceFileDaoImpl implements LicSourceFileDao{

  private final DSConf dsConf;

  Relation<LicSourceFile> relation = new Relation<>(LicSourceFile.class);

  public LicSourceFileDaoImpl(DSConf dsConf) {
    this.dsConf = dsConf;
  }

  @Override
  public void save(LicSourceFile licSourceFile) {
    relation.save(dsConf, licSourceFile);
  }

  @Override
  public Optional<LicSourceFile> findBySourceId(Integer sourceId) {
    // This local Relation with alias lsf hides the field because the where clause refers to that
    // alias; an empty Optional means no row matched.
    Relation<LicSourceFile> relation = new Relation<>(
        LicSourceFile.class).withAlias("lsf");
    return relation.selectOneOpt(dsConf,"where lsf.sourceid=:sourceId", Map.of("sourceId", sourceId));
  }
}
