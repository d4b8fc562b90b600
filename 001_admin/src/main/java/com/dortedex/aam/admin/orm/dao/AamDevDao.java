/*
 * Contract for device storage: reads by code, name or id, creation with defaults, updates, batch
 * create, update and delete of devices together with their sinks, SIP microphone devices, and
 * cache invalidation.
 */
package com.dortedex.aam.admin.orm.dao;

import com.dortedex.aam.admin.db.model.sub.AamDev;

import java.util.List;
import java.util.Optional;

public interface AamDevDao {
 
    public List<AamDev> getDevices();

    public Optional<AamDev> getDevice(final String code);


    /**
     * Creates device with default settings.
     *
     * @param code the code
     * @param macAddress the MAC address
     */
    public Integer createDeviceWithDefaults(final String code, final String macAddress);

    /**
     * Updates existing device.
     *
     * @param device the device
     */
    public void updateDevice(final AamDev device);

    /**
     * Takes the device together with a list of input ids that accompany its sink update.
     */
    void updateDeviceWithSinks(AamDev device, List<Integer> inputIds);

    void deleteDevicesAndSinks(List<String> ids);

    /**
     * Applies one zone id and one list of input ids to every device listed in ids.
     */
    void updateDevicesAndSinks(List<String> ids, Integer zoneId, List<Integer> inputIds);

    void createDevicesAndSinks(List<String> ids);

    void invalidateCache();

    /**
     * SIP microphone devices have their own list, save and name lookup, plus a lookup by terminal
     * id that can return several.
     */
    List<AamDev> getSipMicDevices();
    void saveSipMicDevice(AamDev aamDev);
    AamDev getSipMicDevice(String name);

    void deleteDevice(Integer id);

    /**
     * Overloads getDevice. The String code version returns an Optional, while this Integer id
     * version returns the device directly.
     */
    AamDev getDevice(Integer devid);

    List<AamDev> findSipMicDevicesByTerminalId(Integer terminalId);

    AamDev getDeviceAndSinks(String devName);
    public AamDev getPrivateLeaderDevice();
}
