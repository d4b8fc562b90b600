/*
 * Pulls the one element expected in a list. getJustOne throws on an empty list or on more than one
 * element, while getOneOpt returns empty for an empty list.
 */
package cz.nn.common.basic.data;

import java.util.List;
import java.util.Optional;

public class NeedOneUtil {
	public static <T> T getJustOne(List<T> objs, Class<T> clazz) {
		if (objs.size() == 0) {
			throw new IllegalStateException("Not found a " + clazz);
		} else if (objs.size() > 1) {
			throw new IllegalStateException("Multiple instances of " + clazz + " found but expected just one");
		} else {
			return objs.get(0);
		}
	}

	/**
	 * Two or more elements still throw, so an empty Optional means exactly zero elements.
	 */
	public static <T> Optional<T> getOneOpt(List<T> objs, Class<T> clazz) {
		if (objs.size() == 0) {
			return Optional.empty();
		} else if (objs.size() > 1) {
			throw new IllegalStateException("Multiple instances of " + clazz + " found but expected just one");
		} else {
			return Optional.of(objs.get(0));
		}
	}
}
