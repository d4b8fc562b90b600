/*
 * JPA attribute converter that stores an enum as its HasCode integer and reads it back through
 * EnumAccessorUtil. Null maps to null in both directions, and the enum class comes from the
 * constructor.
 */
package cz.nn.common.persistence.enums;

import javax.persistence.AttributeConverter;

public class EnumConverterBase<T extends Enum<T>> implements AttributeConverter<T, Integer> {

    private Class<T> type;

    public EnumConverterBase(Class<T> type) {
        this.type = type;
    }

    @Override
    public Integer convertToDatabaseColumn(T attribute) {
        if (attribute == null) {
            return null;
        }

        return ((HasCode) attribute).getCode();
    }

    @Override
    public T convertToEntityAttribute(Integer code) {
        if (code == null) {
            return null;
        }

        return EnumAccessorUtil.getEnum(type, code);
    }

}
