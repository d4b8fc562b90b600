/*
 * Auto-applied JPA converter for NetspkEAamStreamType that passes entity attributes of that enum
 * through the generic EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStreamType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamStreamTypeConverter extends EnumConverterBase<NetspkEAamStreamType> {

    public NetspkEAamStreamTypeConverter() {
        super(NetspkEAamStreamType.class);
    }

}
