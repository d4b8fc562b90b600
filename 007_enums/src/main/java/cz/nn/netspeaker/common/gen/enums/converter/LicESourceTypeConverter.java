/*
 * JPA converter for LicESourceType, built on EnumConverterBase and applied automatically to every
 * entity attribute of that enum.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.LicESourceType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class LicESourceTypeConverter extends EnumConverterBase<LicESourceType> {

    public LicESourceTypeConverter() {
        super(LicESourceType.class);
    }

}
