/*
 * JPA converter for DbitfESchedulerTimeSched built on EnumConverterBase. autoApply means it is
 * picked up for all attributes of that enum type.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerTimeSched;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class DbitfESchedulerTimeSchedConverter extends EnumConverterBase<DbitfESchedulerTimeSched> {

    public DbitfESchedulerTimeSchedConverter() {
        super(DbitfESchedulerTimeSched.class);
    }

}
