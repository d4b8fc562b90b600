/*
 * Converts a list of one type into a new list of another type. Each target object is created
 * through its no-argument constructor and then filled from its source element by a BiConsumer.
 */
package com.dortedex.aam.admin.util;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

public class CollUtil {

    /**
     * Reflection happens inside apply, so a missing or inaccessible no-argument constructor, an
     * abstract class or a throwing constructor fails as IllegalArgumentException only when an
     * element is converted.
     */
    public static <T, U> Function<T, U> toFunction(BiConsumer<T, U> biconsumer, Class<U> clazz) {
        return new Function<T, U>() {
            @Override
            public U apply(T t) {
                try {
                    U type = clazz.getDeclaredConstructor().newInstance();
                    biconsumer.accept(t, type);
                    return type;
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                         | InvocationTargetException | NoSuchMethodException | SecurityException e) {
                    throw new IllegalArgumentException("Unable to convert to function", e);
                }
            }
        };
    }

    public static <T, U> List<U> convertList(List<T> sourceList, BiConsumer<T, U> biconsumer, Class<U> clazz) {
        Function<T, U> function = toFunction(biconsumer, clazz);
        // The result keeps source order, and an empty source gives an empty list. A null source
        // list throws NullPointerException at stream().
        List<U> destList = sourceList.stream().map(function).collect(Collectors.toList());
        return destList;
    }

}
