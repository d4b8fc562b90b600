/*
 * Assigns each SIP message transport a consecutive code, from 0 for UDP to 6 for WSS, exposed
 * through HasCode's getCode.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SipEMsgTransport implements HasCode {
    UDP(0),
    TCP(1),
    TLS(2),
    SCTP(3),
    TLS_SCTP(4),
    WS(5),
    WSS(6),
    ;

    private final int code;

    private SipEMsgTransport(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
