/*
 * Immutable paging metadata giving the offset and limit of a slice plus the total count, which is
 * held as a long.
 */
package cz.nn.common.spring.web.page;

public class Meta {

	private final int offset;

	private final int limit;

	private final long total;

	public Meta(int offset, int limit, long total) {
		this.offset = offset;
		this.limit = limit;
		this.total = total;
	}

	public int getOffset() {
		return offset;
	}

	public int getLimit() {
		return limit;
	}

	public long getTotal() {
		return total;
	}

}
