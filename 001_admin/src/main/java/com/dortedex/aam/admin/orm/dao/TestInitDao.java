/*
 * Declares test setup steps: init, API user creation, physical zone, interface instance id.
 */
package com.dortedex.aam.admin.orm.dao;

public interface TestInitDao {

    void init();

    void createApiUserAndActivateApi();

    void createPhysicalZone();

    int getDbItfInstanceId();
}
