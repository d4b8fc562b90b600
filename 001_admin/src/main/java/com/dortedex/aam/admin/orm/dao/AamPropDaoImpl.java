/*
 * Reads and updates AamProp rows, keyed by object id and object type, through nnmapper relations
 * and raw update statements. Lookups by object use one of two NeedOneUtil helpers: an optional
 * form and a single-result form. loadPropByZone reaches the same row through a join with aam_zone,
 * restricted to zone-type properties. The two site-wide volume methods build column names from the
 * category code and update zone properties of zones in the given site.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamProp;

import cz.nn.common.basic.data.NeedOneUtil;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.DSConf;
import cz.nn.nnmapper.Relation;
import cz.nn.nnmapper.RsCommand;
import cz.nn.nnmapper.SimpleQuery;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class AamPropDaoImpl implements AamPropDao {

  private static final Logger log = LoggerFactory.getLogger(AamPropDaoImpl.class);

  private final DSConf dsConf;

  public AamPropDaoImpl(final DSConf dsConf) {
    this.dsConf = dsConf;
  }

  @Override
  public Optional<AamProp> findByObjectIdAndObjectType(int objectId, int objectType) {
    Relation<AamProp> relation = new Relation<>(AamProp.class);

    // Uses the cz.nn NeedOneUtil optional variant, unlike the admin NeedOneUtil used by the
    // single-result lookups below.
    return NeedOneUtil.getOneOpt(relation.loadManyByFields(dsConf, Map.of("objectid", objectId, "objecttype", objectType)), AamProp.class);
  }

  @Override
  public AamProp loadByObjectIdAndObjectType(int objectId, int objectType) {
    Relation<AamProp> relation = new Relation<>(AamProp.class);

    return com.dortedex.aam.admin.util.NeedOneUtil.getJustOne(relation.loadManyByFields(dsConf, Map.of("objectid", objectId, "objecttype", objectType)), AamProp.class);

  }

  @Override
  public AamProp loadPropByZone(Integer zoneId) {
    Relation<AamProp> relation = new Relation<>(AamProp.class)
        .withAlias("ap");
    // objecttype is pinned to the ZONE code, so a property of another object type that shares the
    // same id is not picked up.
    return com.dortedex.aam.admin.util.NeedOneUtil.getJustOne(relation.loadMany(dsConf, new SimpleQuery("join aam_zone az on ap.objectid=az.id where az.id=:zoneId and ap.objecttype=:objectType", Map.of("zoneId", zoneId, "objectType", NetspkEAamPropType.ZONE.getCode()))), AamProp.class);
  }

  @Override
  public void saveAamProp(AamProp prop) {
    // Only this save configures withNonInsertableNulls; the reads use plain relations.
    Relation<AamProp> relation = new Relation<>(AamProp.class).withNonInsertableNulls();
    relation.save(dsConf, prop);
  }

  @Override
  public void saveVolumeForZonesInSite(int siteId, NetspkEAamSourceCategory category, Integer gainOffset) {
    // The column name is formed from the category code: a category whose code were 3 would update
    // cg3_offset. This statement applies to zones of any type in the site.
    String command = String.format("update aam_prop set cg%s_offset=:offset where objecttype=:zoneType and objectid in (select id from aam_zone where siteid=:siteId)", category.getCode());
    RsCommand.execute(dsConf, command, Map.of("offset", gainOffset, "zoneType", NetspkEAamPropType.ZONE.getCode(), "siteId", siteId));
  }

  @Override
  public void resetVolumeForZonesInSite(int siteId, NetspkEAamSourceCategory category) {
    // Copies each zone's cgN_default into cgN_offset, where N is the category code, limited to
    // physical zones of the site.
    String command = String.format("update aam_prop set cg%s_offset=cg%s_default where objecttype=:zoneType and objectid in (select id from aam_zone where siteid=:siteId and type=:type)", category.getCode(), category.getCode());
    RsCommand.execute(dsConf, command, Map.of("zoneType", NetspkEAamPropType.ZONE.getCode(), "siteId", siteId, "type", NetspkEAamZoneType.PHYSICAL.getCode()));
  }

  @Override
  public AamProp loadPropById(int id) {
    Relation<AamProp> relation = new Relation<>(AamProp.class);
    return relation.loadOneById(dsConf, id);
  }

  @Override
  public Optional<AamProp> loadPropByUuid(UUID uuid) {
    Relation<AamProp> relation = new Relation<>(AamProp.class);
    return relation.selectOneOpt(dsConf, "where uuid = :uuid", Map.of("uuid", uuid));
  }
}
