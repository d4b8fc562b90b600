package com.dortedex.aam.admin.util;

import cz.nn.common.persistence.enums.EnumAccessorUtil;
import cz.nn.common.persistence.enums.HasCode;

/**
 * Class for common Enum operations.
 */

public class EnumAUtil {

    /**
     * Returns enum constant for the specified code.
     *
     * @param <T> type of the returned enum
     * @param aClass enum class property
     * @param code enum code
     * @return enum for code
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> T getEnum(Class<T> aClass, Integer code) {
        if (code == null) {
            return null;
        }
        return (T) EnumAccessorUtil.getEnum(aClass, code);
    }

    /**
     * Chosen for primitive int arguments. An Integer argument picks the overload above, which maps
     * null to null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> T getEnum(Class<T> aClass, int code) {
        return (T) EnumAccessorUtil.getEnum(aClass, code);
    }

    /**
     * Return code of enum as integer.
     *
     * @param <T> type of enum
     * @param attribute enum
     * @return code of enum, or null if enum is null.
     */
    public static <T extends Enum<T>> Integer getCode(T attribute) {
        if (attribute == null) {
            return null;
        }
        // The type bound cannot require HasCode, so it is checked at run time. An enum without
        // HasCode throws instead of returning null.
        if (attribute instanceof HasCode) {
            HasCode hasCode = (HasCode) attribute;
            return hasCode.getCode();
        } else {
            throw new IllegalArgumentException(attribute.getClass() + " is not enum implementing HasCode");
        }
    }

}
