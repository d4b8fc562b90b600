/*
 * Defines acquiring a lock per LockType that is released by closing the returned object, which
 * lets callers hold it in try-with-resources.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.auxil.dao.LockingDao;

import java.io.Closeable;

public interface Locker {

    LockingObject acquireLock(LockType lockType);

    class LockingObject implements Closeable {

        private LockingDao lockingDao;
        /**
         * This is the id of the lock row, which close() deletes through LockingDao.
         */
        private int lockingId;
        private Long createdAt;

        public LockingObject(LockingDao lockingDao, int lockingId, Long createdAt) {
            this.lockingDao = lockingDao;
            this.lockingId = lockingId;
            this.createdAt = createdAt;
        }

        @Override
        public void close()  {
            lockingDao.deleteById(getLockingId());
        }

        public int getLockingId() {
            return lockingId;
        }

        public Long getCreatedAt() {
            return createdAt;
        }
    }

}
