package cz.nn.netspeaker.common.gen.enums;

import cz.nn.common.persistence.enums.HasCode;

/**
 * Codes 0 to 9 follow declaration order, so ordinal matches code today. Inserting a constant
 * shifts ordinal() but never getCode.
 */
public enum NetspkEAamColouringType implements HasCode {
	SOURCE_CATEGORY (0),
	/**
	 ** V kontrolnim okně je obarvena kontrolna na primare
	 */
	SOURCE_TYPE (1),
	/**
	 ** V kontrolnim okně je obarvena kontrolna na primare dle dev. typu
	 */
	DEV_TYPE (2),
	ZONE (3),
	DEV (4),
	SINK (5),
	SOURCE (6),
	/**
	 ** V kontrolnim okně je obarvena kontrolna na primarni konektor SOURCE->PROP
	 */
	PROP_SOURCE (7),
	/**
	 ** V kontrolnim okně je obarvena kontrolna na primari konektor Scheduler->PROP
	 */
	SCHEDULER (8),
	CALENDAR (9);

	private final int code;

	private NetspkEAamColouringType(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
