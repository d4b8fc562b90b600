/*
 * A locking record for the object mapper: an integer id marked as an identity id, an integer
 * locking type and a creation time held as a long.
 */
package com.dortedex.aam.admin.auxil.dao;

import cz.nn.nnmapper.Column;
import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class Locking {

    @Column
    @Id(type = IdType.IDENTITY)
    protected Integer id;

    @Column
    protected Integer lockingType;

    /**
     * A primitive long is never null and is 0 until set.
     */
    @Column
    protected long createdAt;

    public Integer getId() {
        return this.id;
    }

    public Integer getLockingType() {
        return this.lockingType;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setLockingType(final Integer lockingType) {
        this.lockingType = lockingType;
    }

    public void setCreatedAt(final long createdAt) {
        this.createdAt = createdAt;
    }

}
