/*
 * JPA converter for NetspkEAamInputType via EnumConverterBase, used automatically for every entity
 * attribute of that enum type.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamInputType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamInputTypeConverter extends EnumConverterBase<NetspkEAamInputType> {

    public NetspkEAamInputTypeConverter() {
        super(NetspkEAamInputType.class);
    }

}
