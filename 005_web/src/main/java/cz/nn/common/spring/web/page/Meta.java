package cz.nn.common.spring.web.page;

public class Meta {

	private int offset;

	private int limit;

	private long total;

	public Meta(int offset, int limit, long total) {
		this.offset = offset;
		this.limit = limit;
		this.total = total;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

}
