/*
 * JPA converter for MediaEHwEndpointBindType on top of EnumConverterBase, auto-applied to all
 * entity attributes of that type.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MediaEHwEndpointBindType;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class MediaEHwEndpointBindTypeConverter extends EnumConverterBase<MediaEHwEndpointBindType> {

    /**
     * Hands the base the enum's class literal, since generics alone do not carry it at run time.
     */
    public MediaEHwEndpointBindTypeConverter() {
        super(MediaEHwEndpointBindType.class);
    }

}
