/*
 * Lists the status filters the device listing accepts and gives each one an integer code. Every
 * constant except MANAGED copies its code from the NetspkEAamStatus constant of the same name.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.device;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;

public enum SpkStatusFilter {
    UNMANAGED(NetspkEAamStatus.UNMANAGED.getCode()),
    OFFLINE(NetspkEAamStatus.OFFLINE.getCode()),
    NO_LICENCE(NetspkEAamStatus.NO_LICENCE.getCode()),
    FACTORY_DEFAULTS(NetspkEAamStatus.FACTORY_DEFAULTS.getCode()),
    UNAUTHORIZED(NetspkEAamStatus.UNAUTHORIZED.getCode()),
    SYNCHRONIZED(NetspkEAamStatus.SYNCHRONIZED.getCode()),
    STREAMING(NetspkEAamStatus.STREAMING.getCode()),
    /**
     * MANAGED has no NetspkEAamStatus counterpart and uses the fixed code 100_000.
     */
    MANAGED(100_000);

    private final int code;

    private SpkStatusFilter(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
