/*
 * Auto-applied JPA converter that handles NetspkEAamSiteType entity attributes through the shared
 * EnumConverterBase, with no @Convert on fields.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSiteType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamSiteTypeConverter extends EnumConverterBase<NetspkEAamSiteType> {

    public NetspkEAamSiteTypeConverter() {
        super(NetspkEAamSiteType.class);
    }

}
