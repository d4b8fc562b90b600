/*
 * Codes AOR as 0, UNKNOWN as 1 and ACCOUNT as 2 for HasCode. UNKNOWN sits between the other two
 * rather than at an end.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SipStackEUserType implements HasCode{
    AOR(0),
    UNKNOWN(1),
    ACCOUNT(2),
    ;

    private final int code;
    private SipStackEUserType(int code) {
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}
