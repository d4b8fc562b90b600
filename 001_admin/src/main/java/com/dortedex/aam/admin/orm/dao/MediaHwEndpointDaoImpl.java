/*
 * Reads MediaHwEndpoint rows joined to their node row, and saves them. Reads use a Relation with
 * the dii join; save uses a plain Relation and returns the same object it was given.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfInstances;
import com.dortedex.aam.admin.db.model.sub.MediaHwEndpoint;

import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.SimpleQuery;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MediaHwEndpointDaoImpl implements MediaHwEndpointDao {

  @Autowired
  private DSConf dsConf;

  /**
   * The alias dii here must match the alias in the join text of getAllMedias.
   */
  Relation<MediaHwEndpoint> relation = new Relation<>(MediaHwEndpoint.class)
      .withAlias("mhe").withJoins(
          new ToOnePrim<>(DbItfInstances.class).withAlias("dii")
      );

  @Override
  public List<MediaHwEndpoint> getAllMedias() {
    // Inner join on nodeid, so endpoints whose node row is missing are left out.
    List<MediaHwEndpoint> mediaHwEndpoints = relation.selectMany(
        dsConf, new SimpleQuery("join db_itf_instances dii on mhe.nodeid=dii.id"));
    return mediaHwEndpoints;
  }

  @Override
  public MediaHwEndpoint getMedia(Integer mediaHwId) {
    return relation.loadOneById(dsConf,mediaHwId);
  }

  @Override
  public MediaHwEndpoint save(MediaHwEndpoint mediaHwEndpoint) {
    // A Relation without joins is used for the save, hiding the joined field.
    Relation<MediaHwEndpoint> relation = new Relation<>(MediaHwEndpoint.class);
    relation.save(dsConf, mediaHwEndpoint);
    return mediaHwEndpoint;
  }

}
