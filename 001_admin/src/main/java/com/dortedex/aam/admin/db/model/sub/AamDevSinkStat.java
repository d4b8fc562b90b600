/*
 * Sink statistics model that exposes streamtype as a NetspkEAamStreamType and links to the
 * AamDevSource through sourceid. There is no @ToString here, so toString comes from the base class
 * or Object.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevSinkStatBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStreamType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AamDevSinkStat extends AamDevSinkStatBase {

    public NetspkEAamStreamType getStreamtypeEnum() {
        EnumConverterBase<NetspkEAamStreamType> enumConverterBase =
                new EnumConverterBase<>(NetspkEAamStreamType.class);
        return (NetspkEAamStreamType) enumConverterBase.convertToEntityAttribute(streamtype);
    }

    /**
     * A null argument clears streamtype instead of failing, so the stream type can be unset.
     */
    public void setStreamtypeEnum(NetspkEAamStreamType streamtypeEnum) {
        if (streamtypeEnum == null)
            this.streamtype = null;
        else
            this.streamtype = streamtypeEnum.getCode();
    }

    @Assoc(fkHere = "sourceid")
    private AamDevSource aamDevSource;

}
