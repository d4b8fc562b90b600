/*
 * Binds NetspkEAamControlType to EnumConverterBase. Because autoApply is true, JPA converts every
 * entity attribute of that type automatically.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamControlTypeConverter extends EnumConverterBase<NetspkEAamControlType> {

    public NetspkEAamControlTypeConverter() {
        super(NetspkEAamControlType.class);
    }

}
