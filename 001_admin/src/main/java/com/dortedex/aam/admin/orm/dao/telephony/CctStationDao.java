/*
 * Contract for saving a CctStations record, finding one by user id, listing all, and deleting one
 * by id.
 */
package com.dortedex.aam.admin.orm.dao.telephony;

import com.dortedex.aam.admin.db.model.sub.CctStations;

import java.util.List;

public interface CctStationDao {
    void saveCctStation(CctStations cctStation);
    CctStations findByUserId(Integer userId);

    List<CctStations> getCctStations();
    void delete(int id);

}
