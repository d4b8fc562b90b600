/*
 * Declares operations that set up the database from init parameters, create given numbers of
 * devices, streams and zones, and delete.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.InitParamsJson;

/**
 * Service for initiating database
 */
public interface InitializerService {

    void initialize(InitParamsJson initParamsJson);

    void initializeDevices(int nbr);

    void initializeDevice(String devId);

    void delete();

    void initializeStreams(int nbr);

    void initializeZones(int nbr);
}
