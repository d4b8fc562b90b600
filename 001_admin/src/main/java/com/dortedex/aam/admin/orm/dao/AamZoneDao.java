package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.api.json.ZoneCreateData;
import com.dortedex.aam.admin.api.json.ZoneJson;
import com.dortedex.aam.admin.db.model.sub.AamZone;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.data.domain.Pageable;

/**
 * Access to the zone tree. Zones have a type and an Integer parent id that may be null.
 */
public interface AamZoneDao {

    /**
     * Limit on parent-child chain depth. As an interface field it is implicitly public static
     * final.
     */
    int MAX_PARENT_CHILD_LEVEL = 10;

    Optional<ZoneJson> findById(int id);

    List<ZoneJson> findZonesWithNamePrefix(NetspkEAamZoneType type, Pageable pageable, String namePrefix);

    int create(int parentId, ZoneCreateData json);

    Optional<NetspkEAamZoneType> findByIdAndReturnType(int id);

    boolean existsByIdAndType(int id, NetspkEAamZoneType type);

    void deletePhysicalRecursive(int id);

    void deleteZone(int id);

    int countZonesWithNamePrefix(NetspkEAamZoneType type, String queryString);

    void update(int id, ZoneJson zone);

    boolean checkZoneOfTypeExists(Integer parentId, NetspkEAamZoneType type);

    /**
     * Checks that parentId is not among the successors of zoneId, since such a parent would close
     * a cycle in the tree.
     */
    boolean checkZoneParentNotInSuccessors(int zoneId, Integer parentId);

    /**
     * Sink differs from leaf! Sink == zone that has no children and no sources inside
     *
     * @param zoneId zone id
     * @return list of sink zones
     */
    List<AamZone> getSinkZones(Integer zoneId);

    void save(AamZone zone);

    void saveUnderParent(AamZone zone, int id);

    void saveUnderParent(int zoneId, int id);

    /**
     * Collects the ids of the zones below zoneId. This overload filters them to one type.
     */
    Set<Integer> getAllSubids(int zoneId, NetspkEAamZoneType type);

    Set<Integer> getAllSubids(int zoneId);

    /**
     * @param zoneId id
     * @return objekt
     */
    AamZone getAamZone(int zoneId);

    /**
     * Load data for zones which are either leaves or which contain only zones of type object as children
     *
     * @param zoneId zone id
     * @return list of pure content zones
     */
    List<AamZone> getPureContentZones(Integer zoneId);

    int getMaxChildDepth(int zoneId);

    int getMaxParentDepth(int zoneId);

    List<AamZone> getAll();
}
