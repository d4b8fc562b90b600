package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamProp;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import java.util.Optional;
import java.util.UUID;

/**
 * Data access object for querying zone properties
 */
public interface AamPropDao {

  /**
   * Tries to load one assigned property
   * @param objectId zone or node id
   * @param objectType object type code, see {@link cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType}
   * @return returns the property or empty if it is not assigned
   */
  Optional<AamProp> findByObjectIdAndObjectType(int objectId, int objectType);

  /**
   * Tries to load one assigned property
   * @param objectId zone or node id
   * @param objectType object type code, see {@link cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType}
   * @return property or exception if it is not found due to programmer error
   */
  AamProp loadByObjectIdAndObjectType(int objectId, int objectType);


  AamProp loadPropByZone(Integer id);

  void saveAamProp(AamProp prop);

  /**
   * Saves specific volume offset to bulk of zones
   * @param siteId work site
   * @param category Desired category for which there is a set volume offset
   * @param gainOffset volume offset setting
   */
  @Deprecated
  void saveVolumeForZonesInSite(int siteId, NetspkEAamSourceCategory category, Integer gainOffset);

  void resetVolumeForZonesInSite(int siteId, NetspkEAamSourceCategory category);

  AamProp loadPropById(int id);

  Optional<AamProp> loadPropByUuid(UUID uuid);
}
