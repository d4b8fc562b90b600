/*
 * A deprecated nn_users model that redeclares created and modified with insertable and updatable
 * set to false. The mapper therefore writes neither column, and their values arrive only when a
 * row is read.
 */
package com.dortedex.aam.admin.auxil.dao;

import cz.nn.nnmapper.Column;

import java.time.LocalDateTime;

/**
 * Model class representing table nn_users
 */
@Deprecated
public class NnUsers extends NnUsersBase {

    /*
     * Overriding columns to disable persistence.
     * These fields will be filled after fetching from database.
     */

    @Column(insertable = false, updatable = false)
    protected LocalDateTime created;

    @Column(insertable = false, updatable = false)
    protected LocalDateTime modified;

    /**
     * The accessors are overridden because fields do not override: without them, the inherited
     * getters and setters would use the base class's own created and modified.
     */
    @Override
    public LocalDateTime getCreated() {
        return this.created;
    }

    @Override
    public LocalDateTime getModified() {
        return this.modified;
    }

    @Override
    public void setCreated(final LocalDateTime created) {
        this.created = created;
    }

    @Override
    public void setModified(final LocalDateTime modified) {
        this.modified = modified;
    }

    @Override
    public String toString() {
        // super.toString() calls the overridden getters as well, so created and modified appear
        // twice in the output.
        return "NnUsers(super=" + super.toString() + ", created=" + this.getCreated() + ", " + "modified=" + this.getModified() + ")";
    }

}
