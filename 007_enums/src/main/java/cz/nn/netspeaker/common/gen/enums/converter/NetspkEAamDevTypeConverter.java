/*
 * Auto-applied JPA converter routing NetspkEAamDevType entity attributes through the generic
 * EnumConverterBase, with no per-field @Convert needed.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamDevTypeConverter extends EnumConverterBase<NetspkEAamDevType> {

    public NetspkEAamDevTypeConverter() {
        super(NetspkEAamDevType.class);
    }

}
