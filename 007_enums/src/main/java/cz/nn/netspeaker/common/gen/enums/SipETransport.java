/*
 * Maps each SIP transport choice to a code for HasCode, with the combined UDPTCP constant taking 0
 * and NAPTR taking 3.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SipETransport implements HasCode {
    UDPTCP(0),
    UDP(1),
    TCP(2),
    NAPTR(3),
    ;

    private final int code;

    private SipETransport(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
