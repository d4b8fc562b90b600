/*
 * Maps each user owner type to a sparse hexadecimal code for HasCode. Pairs such as 0x080000 and
 * 0x080001 share a high part.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SecEUserOwnerType implements HasCode {
    MAIN(0x000000),
    GROUP(0x000001),
    SIP_TERMINAL(0x080000),
    SIP_USER_AGENT(0x080001),
    SITE(0x0F0000),
    MSGB_CHAN(0x100000),
    SIP_STACK_USER(0x110000),
    ;

    private final int code;

    private SecEUserOwnerType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
