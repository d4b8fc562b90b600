/*
 * Pairs a list, stored as given, with LimitedMeta built from the limit and the limited flag.
 */
package cz.nn.common.spring.web.page;

import java.util.Collection;
import java.util.List;

public class LimitedListWrapper<T> {

	private List<T> data;

	private LimitedMeta meta;

	public LimitedListWrapper(List<T> list, int limit, boolean limited) {
		data = list;
		meta = new LimitedMeta(limit, limited);
	}

	public Collection<T> getData() {
		return data;
	}

	public LimitedMeta getMeta() {
		return meta;
	}

}
