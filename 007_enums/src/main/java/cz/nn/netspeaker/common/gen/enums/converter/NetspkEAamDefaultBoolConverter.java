/*
 * JPA converter for NetspkEAamDefaultBool, an enum rather than a Java boolean. It is applied
 * automatically through EnumConverterBase to its entity attributes.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamDefaultBoolConverter extends EnumConverterBase<NetspkEAamDefaultBool> {

    public NetspkEAamDefaultBoolConverter() {
        super(NetspkEAamDefaultBool.class);
    }

}
