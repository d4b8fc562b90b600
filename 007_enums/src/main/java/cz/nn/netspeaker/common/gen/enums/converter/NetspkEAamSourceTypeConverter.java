/*
 * Binds NetspkEAamSourceType to EnumConverterBase. JPA applies the converter automatically to each
 * entity attribute declared with that enum.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamSourceTypeConverter extends EnumConverterBase<NetspkEAamSourceType> {

    public NetspkEAamSourceTypeConverter() {
        super(NetspkEAamSourceType.class);
    }

}
