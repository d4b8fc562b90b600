/*
 * Immutable holder that wraps a single value of any type.
 */
package cz.nn.common.spring.web.page;

public class SingleWrapper<T> {

	private final T data;

	public SingleWrapper(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

}
