package com.dortedex.aam.admin.auxil.dao;

@Deprecated
public interface WebUserDao {

    /**
     * Reads user by username. If there is no user to return then IllegalStateException will be thrown
     */
    NnUsers getUser(String username);

    /**
     * Saves the given user; NnUsers marks created and modified as neither insertable nor
     * updatable, so they are not written.
     */
    void saveAdminUser(NnUsers nnUsers);

}
