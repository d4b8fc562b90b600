/*
 * Codes PROXY as 0 and GATEWAY as 1, matching SipEUaType. As a separate type, the compiler keeps
 * the two apart.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SipStackECfgType implements HasCode{
    PROXY(0),
    GATEWAY(1),
    ;

    private final int code;
    private SipStackECfgType(int code) {
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}
