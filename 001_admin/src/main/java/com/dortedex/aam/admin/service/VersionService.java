package com.dortedex.aam.admin.service;

public interface VersionService {

    /**
     * Read json from file and it is added appVersion key
     */
    String generateVersionJsonString();

    /**
     * Returns the version text placed under the appVersion key.
     */
    String readAppVersion();


}
