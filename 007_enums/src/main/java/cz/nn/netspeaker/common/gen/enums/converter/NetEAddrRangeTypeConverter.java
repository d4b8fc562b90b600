/*
 * Auto-applied JPA converter binding NetEAddrRangeType to EnumConverterBase for every entity
 * attribute of that type.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetEAddrRangeType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetEAddrRangeTypeConverter extends EnumConverterBase<NetEAddrRangeType> {

    public NetEAddrRangeTypeConverter() {
        super(NetEAddrRangeType.class);
    }

}
