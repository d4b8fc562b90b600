/*
 * Identifies a port's protocol stack. Codes run 0 to 13 in declaration order, with one outlier,
 * AAM_VOIP at 983040, so codes are not ordinals.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum PsPortProtocolStackId implements HasCode {
	DSS1 (0),
	CORNET (1),
	AVL (2),
	ASL (3),
	GSM (4),
	SIP (5),
	AUX (6),
	BIO (7),
	SMTP (8),
	SMTPD (9),
	RAWDL (10),
	SOFT (11),
	SMPP (12),
	SIP_STACK (13),
	AAM_VOIP (983040);

	private final int code;

	private PsPortProtocolStackId(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
