/*
 * Lists sixteen audio codings, from PCM through WMA. Each has a code from 0 to 15 that matches its
 * declaration order, and getCode returns that code.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum MediaEAudioCoding implements HasCode {
	PCM (0),
	G711_ULAW (1),
	G711_ALAW (2),
	G722 (3),
	G723 (4),
	G726 (5),
	G728 (6),
	G729 (7),
	GSM (8),
	MP2 (9),
	MP3 (10),
	AAC (11),
	OPUS (12),
	VORBIS (13),
	FLAC (14),
	WMA (15);

	private final int code;

	private MediaEAudioCoding(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
