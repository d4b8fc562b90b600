/*
 * Routes MsgbELlType entity attributes through EnumConverterBase. JPA applies it automatically to
 * each attribute of that type.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MsgbELlType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class MsgbELlTypeConverter extends EnumConverterBase<MsgbELlType> {

    public MsgbELlTypeConverter() {
        super(MsgbELlType.class);
    }

}
