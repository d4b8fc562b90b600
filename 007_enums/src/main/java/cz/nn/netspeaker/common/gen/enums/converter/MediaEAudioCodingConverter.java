/*
 * Connects MediaEAudioCoding to EnumConverterBase. With autoApply set, JPA converts each entity
 * attribute of this enum without a @Convert.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MediaEAudioCoding;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class MediaEAudioCodingConverter extends EnumConverterBase<MediaEAudioCoding> {

    public MediaEAudioCodingConverter() {
        super(MediaEAudioCoding.class);
    }

}
