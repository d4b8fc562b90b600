package cz.nn.common.spring.web.page;

public class LimitedMeta {

	private int limit;

	private boolean limited;

	public LimitedMeta(int limit, boolean limited) {
		this.limit = limit;
		this.limited = limited;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public boolean isLimited() {
		return limited;
	}

	public void setLimited(boolean limited) {
		this.limited = limited;
	}

}
