/*
 * JPA converter for MediaESampleFormat. autoApply makes the provider use it for every entity
 * attribute of this enum through EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MediaESampleFormat;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class MediaESampleFormatConverter extends EnumConverterBase<MediaESampleFormat> {

    public MediaESampleFormatConverter() {
        super(MediaESampleFormat.class);
    }

}
