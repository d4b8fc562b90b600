/*
 * JPA converter for NetEAddrContainerOwnerType, built on EnumConverterBase. autoApply makes every
 * entity attribute of this enum use it without further annotation.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetEAddrContainerOwnerType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetEAddrContainerOwnerTypeConverter extends EnumConverterBase<NetEAddrContainerOwnerType> {

    public NetEAddrContainerOwnerTypeConverter() {
        super(NetEAddrContainerOwnerType.class);
    }

}
