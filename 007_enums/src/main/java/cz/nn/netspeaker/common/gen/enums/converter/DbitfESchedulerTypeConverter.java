/*
 * Converts DbitfESchedulerType attributes via EnumConverterBase. JPA applies it automatically
 * wherever an entity declares a field of this type.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class DbitfESchedulerTypeConverter extends EnumConverterBase<DbitfESchedulerType> {

    public DbitfESchedulerTypeConverter() {
        super(DbitfESchedulerType.class);
    }

}
