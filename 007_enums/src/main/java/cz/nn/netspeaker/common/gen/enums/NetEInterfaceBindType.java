package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Codes 0 to 3 are followed by 983040, 1048576, 1114112 and 1179648, each 65536 apart. Code never
 * equals ordinal past WEB_PROXY.
 */
public enum NetEInterfaceBindType implements HasCode {
	UNKNOWN (0),
	/**
	 ** TFTP servers
	 */
	TFTP_SERVERS (1),
	/**
	 ** SDP parameters in media settings
	 */
	MEDIA_RTP_INTERFACE (2),
	WEB_PROXY (3),
	/**
	 ** Global properties in AAM
	 */
	AAM_GLOBAL_PROP (983040),
	/**
	 ** PBX messenger channel
	 */
	MSGB_CHAN (1048576),
	/**
	 ** SIP local bind interface
	 */
	SIP_STACK (1114112),
	MSG_NODE_NET_SRV (1179648);

	private final int code;

	private NetEInterfaceBindType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
