package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 *	Typ schedulovane udalosti
*/
public enum DbitfESchedulerType implements HasCode {
	TIME_COND (0),
	/**
	 ** To navazuje na Id v DBITF_SCHEDULER, ktere definuje, co provest
	 */
	RESET_UMTS (1),
	/**
	 ** To navazuje na Id v DBITF_SCHEDULER, ktere definuje, co provest
	 */
	RESET_PBX (2),
	/**
	 * Codes jump from 2 to 524288, so code and ordinal differ. EXPORT_PROV has ordinal 3 but code
	 * 524288.
	 */
	EXPORT_PROV (524288),
	AAM_PROP (983040),
	AAM_PROP_SOURCE (983041);

	private final int code;

	private DbitfESchedulerType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
