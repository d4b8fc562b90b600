/*
 * Lists RTP codecs, each with a numeric code returned through HasCode, an encoding name and a
 * readable label. Codes run 0 to 21 in declaration order, but they are stored apart from the
 * ordinal, so reordering the constants does not change them.
 */
package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

public enum SdpERtpCodec implements HasCode{

	PCMU(0, "PCMU", "u-Law"),
	PCMA(1, "PCMA", "A-Law"),
	G723(2, "G723", "G.723.1"),
	G726_16(3, "G726-16", "G.726 16kbps"),
	G726_24(4, "G726-24", "G.726 24kbps"),
	G726_32(5, "G726-32", "G.726 32kbps"),
	G726_40(6, "G726-40", "G.726 40kbps"),
	G728(7, "G728", "G.728"),
	G729(8, "G729", "G.729"),
	GSM_FR(9, "GSM", "GSM-FR"),
	GSM_EFR(10, "GSM-EFR", "GSM-EFR"),
	TELEPHONE_EVENT(11, "telephone-event", "DTMF"),
	JPEG(12, "JPEG", "JPEG"),
	H263(13, "H263", "H.263"),
	H264(14, "H264", "H.264"),
	T38(15, "t38", "Fax T.38"),
	ILBC(16, "iLBC", "iLBC"),
	/**
	 * Both L16 constants share the encoding name "L16", so encode alone cannot tell them apart.
	 * Their code or rtpName does.
	 */
	L16_STEREO(17, "L16", "Linear PCM 16 bit Stereo"),
	L16_MONO(18, "L16", "Linear PCM 16 bit Mono"),
	MPEG12(19, "MPA", "MPEG-I/II Audio"),
	G722(20, "G722", "G.722"),
	H263_1998(21, "H263-1998", "H.263 (1998)")
	;
	
	private final int code;
	private final String encode;
	private final String rtpName;
	
	private SdpERtpCodec(int code, String encode, String rtpName) {
		this.code = code;
		this.encode = encode;
		this.rtpName = rtpName;
	}
	
	
	public int getCode() {
		return code;
	}
	
	public String getEncode() {
		return encode;
	}
	
	public String getRtpName() {
		return rtpName;
	}
}
