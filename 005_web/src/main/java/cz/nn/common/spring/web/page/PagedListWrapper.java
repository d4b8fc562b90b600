/*
 * Wraps a Spring Data page, or a whole list treated as one page, as content plus Meta.
 */
package cz.nn.common.spring.web.page;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;

public class PagedListWrapper<T> {

	private Collection<T> data;

	private Meta meta;

	public PagedListWrapper(Page<T> page) {
		this.data = page.getContent();
		// Page 2 with size 20 gives 40, the index of the page's first element.
		this.meta = new Meta(page.getNumber() * page.getSize(), page.getSize(),
				page.getTotalElements());
	}

	public PagedListWrapper(List<T> list) {
		this(pagelize(list));
	}

	public Collection<T> getData() {
		return data;
	}

	public void setData(Collection<T> data) {
		this.data = data;
	}

	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	private static <T> Page<T> pagelize(List<T> allObjs) {
		// PageRequest rejects a size below 1, so an empty list gets size 1. Thus 25 items give
		// Meta(0, 25, 25) and none give Meta(0, 1, 0).
		return new PageImpl(allObjs, PageRequest.of(0, Integer.max(allObjs.size(), 1)), allObjs.size());
	}

}
