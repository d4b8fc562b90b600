/*
 * RTP port flags whose codes are single bits, 1, 2, 8 and 16, so several can share one int; for
 * example, RTP_TRANSCODING with SYMM_SEND gives 18.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum MediaBRtpPortFlags implements HasCode {
	FULL_TRANSCODING (1),
	RTP_TRANSCODING (2),
	/**
	 ** Transcoding between PBX and stations is performed
	 */
	NET_TRANSCODING (8),
	SYMM_SEND (16);

	private final int code;

	private MediaBRtpPortFlags(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
