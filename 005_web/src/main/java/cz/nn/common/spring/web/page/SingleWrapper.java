package cz.nn.common.spring.web.page;

public class SingleWrapper<T> {

	private T data;

	public SingleWrapper(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
