/*
 * Contract for device controls: lookups by device, by zone and source, or by prop source, plus
 * save and deletes.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDevControl;

import java.util.List;

public interface AamDevControlDao {
    void deleteAamDevControls(int devid);

    void save(AamDevControl aamDevControl);

    List<AamDevControl> loadByZoneAndSource(Integer zoneid, Integer sourceId);

    void delete(int id);

    List<AamDevControl> loadByPropSourceId(Integer id);

    List<AamDevControl> loadByDevid(int devid);
}
