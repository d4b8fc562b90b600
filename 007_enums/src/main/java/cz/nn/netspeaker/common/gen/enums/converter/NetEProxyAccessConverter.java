/*
 * Converts NetEProxyAccess entity attributes via EnumConverterBase. JPA applies it to all
 * attributes of that type without @Convert.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetEProxyAccess;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetEProxyAccessConverter extends EnumConverterBase<NetEProxyAccess> {

    public NetEProxyAccessConverter() {
        super(NetEProxyAccess.class);
    }

}
