package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Each constant carries a code and a reference table and column. The two strings are empty
 * together, and "Id" is the only column used.
 */
public enum CcEDestType implements HasCode {
	/**
	 * Codes run 0 to 37 without gaps and match declaration order, but only getCode is fixed per
	 * constant. ordinal() shifts if constants are inserted.
	 */
	DEFAULT (0, "",""),
	DISABLED (1, "",""),
	AUTOCLIP (2, "CCT_AC_ROUTERS","Id"),
	/**
	 * USER and VOICEMAIL both reference CCT_USERS, so a table name alone does not identify a
	 * single type.
	 */
	USER (3, "CCT_USERS","Id"),
	STATION (4, "CCT_STATIONS","Id"),
	PORT (5, "CCT_PORTS","Id"),
	RING_GROUP (6, "CCT_RING_GROUPS","Id"),
	BUNDLE (7, "CCT_BUNDLES","Id"),
	ROUTER (8, "CCT_ROUTERS","Id"),
	ADDRESS (9, "",""),
	RING_TAB (10, "CCT_RING_TABS","Id"),
	ORIGIN (11, "",""),
	SERVICE (12, "",""),
	DISA (13, "SST_DISAS","Id"),
	BIO (14, "SST_BIOS","Id"),
	EVOICEMAIL (15, "",""),
	MODEM (16, "SST_MODEMS","Id"),
	AUX (17, "SST_AUXS","Id"),
	PORT_TYPE (18, "CCT_PORT_TYPES","Id"),
	STATION_TYPE (19, "CCT_STATION_TYPES","Id"),
	GROUP (20, "CCT_GROUPS","Id"),
	/**
	 ** Any ** this is internal destination type for CCC component of internal use
	 ** in Messenger Client, and can not be referenced from Configuration
	 */
	ANY (21, "",""),
	/**
	 ** CTI client for third party call control system
	 */
	COMPLEX_ROUTER (22, "CCT_COMPLEX_ROUTERS","Id"),
	EMERGENCY (23, "",""),
	/**
	 ** CTI client for HTTP request in Callback service
	 */
	OBJCALLBACK (24, "SST_OBJCALLBACKS","Id"),
	EMAIL_SERVER (25, "",""),
	/**
	 ** voicemail for station
	 */
	VOICEMAIL (26, "CCT_USERS","Id"),
	/**
	 ** Answering sets
	 */
	SET (27, "CCT_SETS","Id"),
	WHITE (28, "",""),
	BLACK (29, "",""),
	AUTOCLIP_REC (30, "",""),
	/**
	 ** Status control
	 */
	STATUS_CONTROL (31, "SST_STATUS_CONTROL_OBJECTS","Id"),
	EXT_ROUTER (32, "CCT_EXT_ROUTERS","Id"),
	/**
	 ** external call control client connected to CCT
	 */
	CONNECTOR (33, "",""),
	SWITCH_ROUTER (34, "CCT_SWITCH_ROUTERS","Id"),
	ACD_GROUP (35, "CCT_ACD_GROUPS","Id"),
	CONTACT_CENTER (36, "SST_CONTACT_CENTERS","Id"),
	HTTPSMS_CALLBACK (37, "SST_HTTPSMS_CALLBACKS","Id");

	private final int code;
	/**
	 * This is "" rather than null for types with no table, such as DEFAULT, ADDRESS or ANY.
	 */
	private final String refTable;
	private final String refColumns;

	private CcEDestType(int code, String refTable, String refColumns) {
		this.code = code;
		this.refTable = refTable;
		this.refColumns = refColumns;
	}

	@Override
	public int getCode() {
		return this.code;
	}

	public String getRefTable() {
		return refTable;
	}

	public String getRefColumns() {
		return refColumns;
	}
}
