/*
 * Immutable pair of a limit value and a limited flag, each read back through its getter.
 */
package cz.nn.common.spring.web.page;

public class LimitedMeta {

	private final int limit;

	private final boolean limited;

	public LimitedMeta(int limit, boolean limited) {
		this.limit = limit;
		this.limited = limited;
	}

	public int getLimit() {
		return limit;
	}

	public boolean isLimited() {
		return limited;
	}

}
