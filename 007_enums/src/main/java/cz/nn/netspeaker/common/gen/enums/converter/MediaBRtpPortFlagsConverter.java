/*
 * JPA converter for MediaBRtpPortFlags, applied automatically by the provider to every entity
 * attribute of that type through EnumConverterBase.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MediaBRtpPortFlags;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class MediaBRtpPortFlagsConverter extends EnumConverterBase<MediaBRtpPortFlags> {

    public MediaBRtpPortFlagsConverter() {
        super(MediaBRtpPortFlags.class);
    }

}
