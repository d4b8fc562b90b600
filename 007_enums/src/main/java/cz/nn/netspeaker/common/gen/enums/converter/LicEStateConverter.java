/*
 * Auto-applied JPA converter that routes LicEState entity attributes through the generic
 * EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.LicEState;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class LicEStateConverter extends EnumConverterBase<LicEState> {

    public LicEStateConverter() {
        super(LicEState.class);
    }

}
