/*
 * JPA converter for NetspkEAamColouringType on EnumConverterBase. autoApply makes the provider use
 * it for every entity attribute of this enum.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamColouringType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamColouringTypeConverter extends EnumConverterBase<NetspkEAamColouringType> {

    public NetspkEAamColouringTypeConverter() {
        super(NetspkEAamColouringType.class);
    }

}
