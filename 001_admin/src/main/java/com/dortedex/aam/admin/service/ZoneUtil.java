/*
 * Decides whether a zone's link to a source can be removed: only when no device control and no
 * scheduler entry refers to that prop-source link. Both helpers are static and take their DAOs as
 * arguments.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.db.model.sub.AamDevControl;
import com.dortedex.aam.admin.db.model.sub.AamPropSource;
import com.dortedex.aam.admin.db.model.sub.DbItfSchedulers;
import com.dortedex.aam.admin.orm.dao.AamDevControlDao;
import com.dortedex.aam.admin.orm.dao.AamPropSourceDao;
import com.dortedex.aam.admin.orm.dao.DbItfSchedulersDao;

import java.util.List;
import java.util.Optional;

public class ZoneUtil {

    /**
     * Resolves the link by zone and source first; if the source is not attached to the zone, the
     * answer is false.
     */
    public static boolean zoneSourceCanBeDeleted(int zoneId, int sourceId, AamPropSourceDao propSourceDao, AamDevControlDao aamDevControlDao,
                                                 DbItfSchedulersDao dbItfSchedulersDao) {
        {
            Optional<AamPropSource> ps = propSourceDao.findByZoneAndSource(zoneId, sourceId);
            if (ps.isEmpty()) {
                return false;
            }

            AamPropSource aamPropSource = ps.get();
            return zoneSourceCanBeDeleted(aamPropSource.getId().intValue(), aamDevControlDao, dbItfSchedulersDao);
        }
    }

    public static boolean zoneSourceCanBeDeleted(int propSourceId, AamDevControlDao aamDevControlDao,
                                                 DbItfSchedulersDao dbItfSchedulersDao) {

        // Schedulers are queried only when no device control matches: with one control, false
        // returns without the scheduler query; with none, the result depends only on whether a
        // scheduler row exists.
        List<AamDevControl> devControls = aamDevControlDao.loadByPropSourceId(propSourceId);

        if (devControls.size() == 0) {
            List<DbItfSchedulers> schedulers = dbItfSchedulersDao.loadByPropSourceId(propSourceId);

            if (schedulers.size() == 0) {
                return true;
            }
        }

        return false;
    }

}
