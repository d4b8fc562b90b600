/*
 * Applies EnumConverterBase to DbitfESchedulerDay. autoApply lets JPA convert all entity
 * attributes of this enum without naming the converter on each one.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerDay;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class DbitfESchedulerDayConverter extends EnumConverterBase<DbitfESchedulerDay> {

    public DbitfESchedulerDayConverter() {
        super(DbitfESchedulerDay.class);
    }

}
