/*
 * JPA converter for NetspkEAamSourceCategory. autoApply makes the persistence provider route every
 * entity attribute of this enum through EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class NetspkEAamSourceCategoryConverter extends EnumConverterBase<NetspkEAamSourceCategory> {

    public NetspkEAamSourceCategoryConverter() {
        super(NetspkEAamSourceCategory.class);
    }

}
