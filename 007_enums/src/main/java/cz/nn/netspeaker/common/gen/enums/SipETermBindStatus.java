/*
 * Gives each terminal bind status a code for HasCode. OK is 0 and the other two statuses are 1 and
 * 2.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SipETermBindStatus implements HasCode{
    OK(0x00000000),
    NO_LICENCE(0x00000001),
    EXPIRED(0x00000002),
    ;

    private final int code;

    private SipETermBindStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
