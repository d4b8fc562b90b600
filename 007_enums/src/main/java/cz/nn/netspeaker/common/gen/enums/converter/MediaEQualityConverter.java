/*
 * Auto-applied JPA converter that handles MediaEQuality entity attributes through the shared
 * EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MediaEQuality;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class MediaEQualityConverter extends EnumConverterBase<MediaEQuality> {

    public MediaEQualityConverter() {
        super(MediaEQuality.class);
    }

}
