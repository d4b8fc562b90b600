/*
 * Manages MediaHwEndpointBind rows that tie a source to hardware endpoints. Every lookup and
 * delete matches objectid as the source id together with the AAM_DEV_SOURCE object type code, so
 * binds of other object types are never touched. save draws an id from a database sequence when
 * the bind has none. getBinds loads each bind together with its endpoint and instance.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.DbItfInstances;
import com.dortedex.aam.admin.db.model.sub.MediaHwEndpoint;
import com.dortedex.aam.admin.db.model.sub.MediaHwEndpointBind;

import cz.nn.netspeaker.common.gen.enums.MediaEHwEndpointBindType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.ToOnePrim;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MediaHwEndpointBindDaoImpl implements MediaHwEndpointBindDao {

  @Autowired
  private DSConf dsConf;

  Relation<MediaHwEndpointBind> relation = new Relation<>(MediaHwEndpointBind.class);

  @Override
  public void save(MediaHwEndpointBind mediaHwEndpointBind) {
    // A bind without an id gets the next value of media_hw_endpoint_bind_id_seq before saving; the
    // long is narrowed to int.
    if (mediaHwEndpointBind.getId() == null) {
      long id = RsCommand.selectNextSequence(dsConf, "media_hw_endpoint_bind_id_seq");
      mediaHwEndpointBind.setId((int) id);
    }
    relation.save(dsConf, mediaHwEndpointBind);
  }

  @Override
  public void removeBind(Integer sourceId, Integer mediaHwId) {
    // Removes only the bind between this source and this endpoint; other endpoints of the same
    // source stay bound.
    relation.deleteManyByFields(dsConf,
        Map.of("objectid", sourceId, "objecttype",
            MediaEHwEndpointBindType.AAM_DEV_SOURCE.getCode(), "endpointid", mediaHwId));
  }

  @Override
  public List<MediaHwEndpointBind> getBinds(Integer sourceId) {
    // Join tree that fills the endpoint object (alias e) and a DbItfInstances object for each
    // bind.
    Relation<MediaHwEndpointBind> relationDeep = new Relation<>(
        MediaHwEndpointBind.class).withAlias("b").withJoins(
        new ToOnePrim<>(MediaHwEndpoint.class).withAlias("e"),
        new ToOnePrim<>(DbItfInstances.class)
    );
    return relationDeep.loadManyByFields(dsConf, Map.of("objectid",sourceId,
        "objecttype",MediaEHwEndpointBindType.AAM_DEV_SOURCE.getCode()));
  }

  @Override
  public void removeBinds(Integer sourceId) {
    // Removes every bind of the source at once, using the same object type filter.
    relation.deleteManyByFields(dsConf, Map.of("objectid", sourceId, "objecttype",
            MediaEHwEndpointBindType.AAM_DEV_SOURCE.getCode()));
  }
}
