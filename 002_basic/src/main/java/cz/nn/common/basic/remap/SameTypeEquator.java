package cz.nn.common.basic.remap;

/**
 * Interface representing equality of objects of the same type
 *
 * @param <T> type of both objects
 */
public interface SameTypeEquator<T> {
    /**
     * @param t first object
     * @param r second object
     * @return true if the first object is the same as the second, otherwise false
     */
    boolean isEqual(T t, T r);
}
