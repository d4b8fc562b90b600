package cz.nn.common.basic.data;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Compares objects by the value of one bean property read by reflection (getter getXxx or isXxx).
 * The property value must be {@link Comparable}; null values go first.
 * @param <T> compared class
 */
public class UniversalReflectiveComparator<T> implements Comparator<T> {
	private Method getter;
	private boolean descending;

	public UniversalReflectiveComparator(Class<T> clazz, String property, boolean descending) {
		this.getter = findGetter(clazz, property);
		this.descending = descending;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public int compare(T o1, T o2) {
		Comparable value1 = (Comparable) getValue(o1);
		Comparable value2 = (Comparable) getValue(o2);
		int result;
		if (value1 == null) {
			result = (value2 == null ? 0 : -1);
		} else if (value2 == null) {
			result = 1;
		} else {
			result = value1.compareTo(value2);
		}
		return descending ? -result : result;
	}

	private Object getValue(T object) {
		try {
			return getter.invoke(object);
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new IllegalArgumentException("Unable to read property by " + getter, e);
		}
	}

	private static Method findGetter(Class<?> clazz, String property) {
		String capitalized = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (String prefix : new String[] { "get", "is" }) {
			try {
				return clazz.getMethod(prefix + capitalized);
			} catch (NoSuchMethodException e) {
				// try the next prefix
			}
		}
		throw new IllegalArgumentException("Not found a getter of property " + property + " in " + clazz);
	}
}
