/*
 * JPA converter for NetspkEAamZoneType built on EnumConverterBase and applied automatically to
 * every entity attribute of that enum.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamZoneTypeConverter extends EnumConverterBase<NetspkEAamZoneType> {

    public NetspkEAamZoneTypeConverter() {
        super(NetspkEAamZoneType.class);
    }

}
