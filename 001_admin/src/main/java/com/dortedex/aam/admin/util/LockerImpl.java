/*
 * Implements the lock as a database row: saving a Locking row for the type counts as acquiring it,
 * and any exception from save counts as the lock being held elsewhere. While the lock is held, the
 * loop retries every 500 ms, deletes a row older than EXPIRE_TIME_MILLIS as stale, and gives up
 * with UNABLE_ACQUIRE_LOCK after about 120005 ms.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.auxil.dao.Locking;
import com.dortedex.aam.admin.auxil.dao.LockingDao;
import com.dortedex.aam.admin.error.AppErrorUtil;
import com.dortedex.aam.admin.error.AppReasonType;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LockerImpl implements Locker {

    private static final Logger LOGGER = LoggerFactory.getLogger(Locker.class);

    /**
     * Two minutes serves both as the age at which a lock counts as stale and as the total time
     * spent waiting.
     */
    private static final int EXPIRE_TIME_MILLIS = 120000;

    @Autowired
    private LockingDao lockingDao;

    @Override
    public LockingObject acquireLock(LockType type) {
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() < startTime+EXPIRE_TIME_MILLIS+5) {
            Locking locking = new Locking();
            locking.setCreatedAt(System.currentTimeMillis());
            locking.setLockingType(type.ordinal());
            try {
                lockingDao.save(locking);
                return new LockingObject(lockingDao, locking.getId(), System.currentTimeMillis());
            } catch (Exception e) {
                Optional<Locking> lockingOpt = lockingDao.load(type.ordinal());
                if (lockingOpt.isPresent()) {
                    Locking lck = lockingOpt.get();
                    // For example, a lock created at time t is deleted by the first retry after t
                    // + 120000 ms, and the next loop pass can then take it.
                    if ((System.currentTimeMillis() - lck.getCreatedAt() > EXPIRE_TIME_MILLIS)) {
                        LOGGER.warn("Deleting obsolete lock for type " + type);
                        lockingDao.deleteById(lck.getId());
                    }
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    throw new RuntimeException("Interrupted");
                }
            }
        }
        throw AppErrorUtil.reportException(AppReasonType.UNABLE_ACQUIRE_LOCK, "Unable to get lock for "+type);
    }
}
