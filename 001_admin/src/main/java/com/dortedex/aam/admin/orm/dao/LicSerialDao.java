/*
 * Contract for reading every LicSerial row at once.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.LicSerial;

import java.util.List;

public interface LicSerialDao {

  List<LicSerial> getAll();
}
