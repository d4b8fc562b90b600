package cz.nn.common.basic.data;

import java.util.function.Function;

/**
 * Null-safe chaining of functions: returns null as soon as any step yields null.
 */
public class Elvis {
	public static <A, B, C> C elvis(A a, Function<A, B> f1, Function<B, C> f2) {
		if (a == null) {
			return null;
		}
		B b = f1.apply(a);
		if (b == null) {
			return null;
		}
		return f2.apply(b);
	}
}
