/*
 * Lists AAM device types, each pairing an int code with an encode string. UNKNOWN has code 0 and
 * an empty string.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum NetspkEAamDevType implements HasCode {
	UNKNOWN (0,""),
	C1004_E (1,"C1004-E"),
	C2005 (2,"C2005"),
	C3003_E (3,"C3003-E"),
	C8033 (4,"C8033"),
	C8210 (5,"C8210"),
	SHAUN (6,"Shaun"),
	C1310_E (7,"C1310-E"),
	C1410 (8,"C1410"),
	SIP_MIC (9,"SIPMIC"),
	APP (10,"APP"),
	C1210_E (11,"C1210-E"),
	C1211_E (12,"C1211-E"),
	D3110 (13,"D3110"),
	C8110 (14,"C8110"),
	C1510 (15,"C1510"),
	C1511 (16,"C1511");

	private final int code;
	/**
	 * Holds the text form of the type, which can differ from the constant name: C1004_E encodes as
	 * "C1004-E" and SIP_MIC as "SIPMIC".
	 */
	private final String encode;

	private NetspkEAamDevType(int code, String encode) {
		this.code = code;
		this.encode = encode;
	}

	@Override
	public int getCode() {
		return this.code;
	}

	public String getEncode() {
		return this.encode;
	}
}
