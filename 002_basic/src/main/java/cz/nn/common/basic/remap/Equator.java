package cz.nn.common.basic.remap;

/**
 * Interface representing equality of objects, but with different types.
 *
 * @param <T> first type
 * @param <R> second type
 */
public interface Equator<T, R> {
    /**
     * @param t first object
     * @param r second object
     * @return true if the first object is the same as the second, otherwise false
     */
    boolean isEqual(T t, R r);
}
