/*
 * Returns all LicSerial rows through one Relation for each instance, with no filter, join or
 * ordering added here.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.LicSerial;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LicSerialDaoImpl implements LicSerialDao {

  @Autowired
  private DSConf dsConf;

  Relation<LicSerial> relation = new Relation<>(LicSerial.class);

  @Override
  public List<LicSerial> getAll() {
    return relation.loadManyAll(dsConf);
  }
}
