/*
 * Finds a router by name or creates one, and stores router number entries whose destination is a
 * user. Both methods return the database id of the affected row. The class runs in a transaction,
 * and each public method is retried on SaveException with the attempt count and delay read from
 * configuration, reported through the retryLogger bean.
 */
package com.dortedex.aam.admin.service.telephony;

import com.dortedex.aam.admin.db.model.sub.CctProperties;
import com.dortedex.aam.admin.db.model.sub.CctRouters;
import com.dortedex.aam.admin.db.model.sub.CctRoutersNumber;
import com.dortedex.aam.admin.orm.dao.telephony.CctRouterDao;
import com.dortedex.aam.admin.orm.dao.telephony.CctRouterNumberDao;

import cz.nn.netspeaker.common.gen.enums.CcEDestType;
import cz.nn.nnmapper.exception.SaveException;

import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class CctRouterServiceImpl implements CctRouterService {

    private final CctRouterDao cctRouterDao;
    private final CctRouterNumberDao cctRouterNumberDao;

    public CctRouterServiceImpl(CctRouterDao cctRouterDao, CctRouterNumberDao cctRouterNumberDao) {
        this.cctRouterDao = cctRouterDao;
        this.cctRouterNumberDao = cctRouterNumberDao;
    }

    @Override
    @Retryable(value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = "retryLogger")
    public Integer createOrGetRouterByName(String name, boolean includingProperties) {
        // An existing router is returned as it is, whatever includingProperties says. When the
        // name is not found, the lambda builds and saves a new router. The id read on the last
        // line is the one the save call sets on the entity, so the save must happen inside the
        // lambda before getId. A SaveException here makes the whole method run again, lookup
        // included.
        CctRouters cctRouters = cctRouterDao.findCctRoutersByName(name)
                .orElseGet(() -> {
                    CctRouters cctRouter = new CctRouters();
                    cctRouter.setName(name);
                    // With properties, the router gets a new properties row whose outgoing
                    // destination type is the router code, and both are stored through
                    // saveCctRoutersWithProperties. Otherwise only the router row is saved.
                    if (includingProperties) {
                        CctProperties cctProperties = new CctProperties();
                        cctProperties.setOutdestType(CcEDestType.ROUTER.getCode());
                        cctRouter.setCctProperties(cctProperties);
                        cctRouterDao.saveCctRoutersWithProperties(cctRouter);
                    } else {
                        cctRouterDao.saveCctRouters(cctRouter);
                    }
                    return cctRouter;
                });
        return cctRouters.getId();
    }

    @Override
    @Retryable(value = SaveException.class,
            maxAttemptsExpression = "${spring.datasource.retry.maxattempts}",
            backoff = @Backoff(delayExpression = "${spring.datasource.retry.delayms}"),
            listeners = "retryLogger")
    public Integer createCctRoutersNumber(Integer userId, Integer routerId, String phoneNumber) {
        // The entry points at a user: its destination type is USER and its destination id is
        // userId. It hangs under routerId and takes the given number as its prefix. Its id is read
        // after saving.
        CctRoutersNumber cctRouterNumber = new CctRoutersNumber();
        cctRouterNumber.setDestType(CcEDestType.USER.getCode());
        cctRouterNumber.setDestId(userId);
        cctRouterNumber.setRouterid(routerId);
        cctRouterNumber.setPrefixnum(phoneNumber);
        cctRouterNumberDao.saveCctRouterNumber(cctRouterNumber);
        return cctRouterNumber.getId();
    }

}
