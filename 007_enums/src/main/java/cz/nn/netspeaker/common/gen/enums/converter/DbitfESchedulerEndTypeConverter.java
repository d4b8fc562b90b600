/*
 * JPA converter for DbitfESchedulerEndType, applied automatically to each entity attribute of that
 * type.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerEndType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class DbitfESchedulerEndTypeConverter extends EnumConverterBase<DbitfESchedulerEndType> {

    /**
     * Passes the class literal because erasure hides the type argument at run time.
     */
    public DbitfESchedulerEndTypeConverter() {
        super(DbitfESchedulerEndType.class);
    }

}
