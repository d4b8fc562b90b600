/*
 * Contract to list all hardware endpoints, load one by id, and save one.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.MediaHwEndpoint;

import java.util.List;

public interface MediaHwEndpointDao {
  List<MediaHwEndpoint> getAllMedias();

  MediaHwEndpoint getMedia(Integer mediaHwId);

  MediaHwEndpoint save(MediaHwEndpoint mediaHwEndpoint);
}
