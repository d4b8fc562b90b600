/*
 * Lists twelve SDP crypto suites, covering AES counter-mode, F8, SEED and AEAD GCM variants, with
 * codes 0 to 11 in declaration order.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SdpECryptoSuite implements HasCode {
	AES_CM_128_HMAC_SHA1_80 (0),
	AES_CM_128_HMAC_SHA1_32 (1),
	AES_192_CM_HMAC_SHA1_80 (2),
	AES_192_CM_HMAC_SHA1_32 (3),
	AES_256_CM_HMAC_SHA1_80 (4),
	AES_256_CM_HMAC_SHA1_32 (5),
	F8_128_HMAC_SHA1_80 (6),
	SEED_CTR_128_HMAC_SHA1_80 (7),
	SEED_128_CCM_80 (8),
	SEED_128_GCM_96 (9),
	AEAD_AES_128_GCM (10),
	AEAD_AES_256_GCM (11);

	private final int code;

	private SdpECryptoSuite(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		// Returns only the number, for example 10 for AEAD_AES_128_GCM. No string is stored, so
		// the constant name is the only text form.
		return this.code;
	}
}
