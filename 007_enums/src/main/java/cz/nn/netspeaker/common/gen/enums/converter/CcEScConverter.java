/*
 * Converts CcESc entity attributes through the shared EnumConverterBase. JPA applies it
 * automatically to every attribute of that type.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.CcESc;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class CcEScConverter extends EnumConverterBase<CcESc> {

    public CcEScConverter() {
        super(CcESc.class);
    }

}
