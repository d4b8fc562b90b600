/*
 * Resolves an enum constant from its integer code. Each enum class's constants are indexed by code
 * once, on first request, and that index is cached in a static map for later calls. An unknown
 * code raises IllegalArgumentException naming the enum.
 */
package cz.nn.common.persistence.enums;

import java.util.HashMap;
import java.util.Map;

public class EnumAccessorUtil {

    private static final Map<Class<?>, EnumHolder> ENUMS = new HashMap<>();

    public static <T extends Enum<T>> T getEnum(final Class<T> enumClass, int code) {
        EnumHolder enumHolder = ENUMS.get(enumClass);

        if (enumHolder == null) {
            // The raw cast lets any enum class through. The enum is expected to implement HasCode
            // so its constants can be indexed by code.
            enumHolder = createEnumHolder((Class) enumClass);

            ENUMS.put(enumClass, enumHolder);
        }

        try {
            return (T) enumHolder.lookup(code);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Code '" + code + "' doesn't exist in enum " + enumClass.getCanonicalName());
        }
    }

    private static EnumHolder createEnumHolder(Class<? extends HasCode> enumClass) {
        HasCode[] enumConstants = enumClass.getEnumConstants();
        EnumHolder enumEnhancer = new EnumHolder(enumConstants);
        return enumEnhancer;
    }

    private static final class EnumHolder {

        private Map<Integer, HasCode> lookup = new HashMap<>();

        public EnumHolder(HasCode[] enumConstants) {
            for (HasCode hasCode : enumConstants) {
                // If two constants share a code, the later one overwrites the earlier and wins
                // every lookup.
                lookup.put(hasCode.getCode(), hasCode);
            }
        }

        public HasCode lookup(int code) {
            HasCode hasCode = lookup.get(code);
            if (hasCode == null) {
                throw new IllegalArgumentException("Code '" + code + "' doesn't exist");
            }
            return hasCode;
        }

    }

}
