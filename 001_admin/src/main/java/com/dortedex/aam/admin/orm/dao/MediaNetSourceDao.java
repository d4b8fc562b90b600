/*
 * Contract to save a MediaNetSource and to load one by source id.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MediaNetSource;

public interface MediaNetSourceDao {
  void save(MediaNetSource mediaNetSource);

  MediaNetSource getNetSource(Integer sourceId);
}
