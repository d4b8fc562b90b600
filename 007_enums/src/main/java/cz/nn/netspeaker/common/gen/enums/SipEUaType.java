/*
 * Holds two user agent types, PROXY coded 0 and GATEWAY coded 1, each reported through HasCode's
 * getCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SipEUaType implements HasCode {
    PROXY(0),
    GATEWAY(1),
    ;

    private final int code;

    private SipEUaType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
