package cz.nn.common.spring.web.page;

import java.util.Collection;

public class UnpagedCollectionWrapper<T> {

	private Collection<T> data;

	public UnpagedCollectionWrapper(Collection<T> data) {
		this.data = data;
	}

	public Collection<T> getData() {
		return data;
	}

	public void setData(Collection<T> data) {
		this.data = data;
	}

}
