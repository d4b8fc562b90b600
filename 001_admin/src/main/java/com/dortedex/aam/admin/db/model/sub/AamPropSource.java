/*
 * Entity row that adds three @Assoc links to AamPropSourceBase (one AamDevSource, one AamProp and
 * a list of AamDevControl) and enum views of its mute and enable codes. Each enum getter builds an
 * EnumConverterBase for NetspkEAamDefaultBool and converts the stored code. Each setter writes the
 * enum's getCode() back, or null when given null.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPropSourceBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class AamPropSource extends AamPropSourceBase {
    @Assoc(fkHere="sourceid=id")
    private AamDevSource source;
    @Assoc(fkHere="propid=id")
    private AamProp aamProp;
    @Assoc(fkThere="objectid=id")
    private List<AamDevControl> aamDevControls;

    /**
     * A new converter is built on every call, and nothing is cached between reads.
     */
    public NetspkEAamDefaultBool getMuteEnum() {
        EnumConverterBase<NetspkEAamDefaultBool> enumConverterBase = new EnumConverterBase(NetspkEAamDefaultBool.class);
        return enumConverterBase.convertToEntityAttribute(mute);
    }

    public void setMuteEnum(NetspkEAamDefaultBool muteEnum) {
        if (muteEnum == null) {
            this.mute = null;
        } else
            this.mute = muteEnum.getCode();
    }

    public NetspkEAamDefaultBool getEnableEnum() {
        EnumConverterBase<NetspkEAamDefaultBool> enumConverterBase = new EnumConverterBase(NetspkEAamDefaultBool.class);
        return enumConverterBase.convertToEntityAttribute(enable);
    }

    /**
     * This follows the same null-to-null rule as setMuteEnum, applied to the enable column.
     */
    public void setEnableEnum(NetspkEAamDefaultBool enableEnum) {
        if (enableEnum == null) {
            this.enable = null;
        } else
            this.enable = enableEnum.getCode();
    }
}
