/*
 * Binds EnumConverterBase to DbitfESchedulerRepeatType. Because autoApply is true, JPA uses it for
 * every entity attribute declared with that enum, with no @Convert needed.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerRepeatType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class DbitfESchedulerRepeatTypeConverter extends EnumConverterBase<DbitfESchedulerRepeatType> {

    public DbitfESchedulerRepeatTypeConverter() {
        super(DbitfESchedulerRepeatType.class);
    }

}
