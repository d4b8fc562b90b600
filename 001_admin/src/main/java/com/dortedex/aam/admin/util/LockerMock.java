/*
 * A Locker that never waits or touches storage. Each call returns a new object with id 1, the
 * current time, and a close() that does nothing.
 */
package com.dortedex.aam.admin.util;

public class LockerMock implements Locker {

    @Override
    public LockingObject acquireLock(LockType type) {
        LockingObject lockingObject = new LockingObject(null, 1, null) {
            @Override
            public void close() {
            }

            @Override
            public int getLockingId() {
                return 1;
            }

            @Override
            public Long getCreatedAt() {
                return System.currentTimeMillis();
            }
        };
        return lockingObject;
    }
}
