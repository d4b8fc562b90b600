package cz.nn.common.basic.data;

import java.util.Collection;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Proxy used to add value equals behaviour to object that hasn't contain equal implementation.
 * Use two instances is then equal when respsective identity objects is equal, but the object must be same classes (sam class).
 * @param <T> wrapped object class
 */
public class EqualsLongWrapper<T> {
	private T object;
	private Long identityObject;

	public EqualsLongWrapper(T object, Long identityObject) {
		this.object = object;
		this.identityObject = identityObject;
	}

	@Override
	public int hashCode() {
		// Only the id goes into the hash, so wrappers of different classes with the same id share
		// a bucket and are then told apart by equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((identityObject == null) ? 0 : identityObject.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		@SuppressWarnings("rawtypes")
		EqualsLongWrapper other = (EqualsLongWrapper) obj;
		// The wrapped objects must be of exactly the same class; subclasses do not match.
		if(object.getClass() != other.getObject().getClass())
			return false;
		if (identityObject == null) {
			if (other.identityObject != null)
				return false;
		} else if (!identityObject.equals(other.identityObject))
			return false;
		return true;
	}

	public T getObject() {
		return object;
	}

	/**
	 * Items with equal ids and the same class collapse into one set entry, and a null id counts as
	 * an id too.
	 */
	public static <T> Set<EqualsLongWrapper<T>> toSet(Collection<T> origCollection, Function<T, Long> identityFetcher) {
		return origCollection.stream()
				.map(item -> new EqualsLongWrapper<T>(item, identityFetcher.apply(item)))
				.collect(Collectors.toSet());
	}
	
	
}
