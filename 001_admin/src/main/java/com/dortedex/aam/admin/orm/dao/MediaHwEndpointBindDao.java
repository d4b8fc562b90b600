/*
 * Contract to save, list and remove the endpoint binds of one source, either all of them or a
 * single endpoint's bind.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MediaHwEndpointBind;

import java.util.List;

public interface MediaHwEndpointBindDao {
  void save(MediaHwEndpointBind mediaHwEndpointBind);

  void removeBind(Integer sourceId, Integer mediaHwId);

  List<MediaHwEndpointBind> getBinds(Integer sourceId);

  void removeBinds(Integer sourceId);
}
