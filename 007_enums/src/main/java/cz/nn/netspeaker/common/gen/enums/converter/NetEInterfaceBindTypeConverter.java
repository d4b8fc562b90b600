/*
 * JPA converter for NetEInterfaceBindType through EnumConverterBase. autoApply puts it in use on
 * each entity attribute of this enum automatically.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetEInterfaceBindType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetEInterfaceBindTypeConverter extends EnumConverterBase<NetEInterfaceBindType> {

    public NetEInterfaceBindTypeConverter() {
        super(NetEInterfaceBindType.class);
    }

}
