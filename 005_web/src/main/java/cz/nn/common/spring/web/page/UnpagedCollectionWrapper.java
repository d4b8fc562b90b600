/*
 * Wraps a collection under data, storing the given reference as it is without copying it.
 */
package cz.nn.common.spring.web.page;

import java.util.Collection;

public class UnpagedCollectionWrapper<T> {

	private final Collection<T> data;

	public UnpagedCollectionWrapper(Collection<T> data) {
		this.data = data;
	}

	public Collection<T> getData() {
		return data;
	}

}
