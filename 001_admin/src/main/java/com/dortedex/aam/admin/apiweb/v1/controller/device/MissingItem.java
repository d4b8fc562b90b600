/*
 * Lists the values the missingItem query parameter of the device listing can take.
 * DeviceController passes the chosen value to DeviceService as it is.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.device;

public enum MissingItem {
    IP_ADDRESS,
    STREAM
}
