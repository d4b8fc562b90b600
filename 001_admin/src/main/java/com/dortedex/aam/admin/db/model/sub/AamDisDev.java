/*
 * Model that pairs a raw type code with a NetspkEAamDevType view and an AamDev association. Its
 * @Assoc uses the default attribute with stringid rather than fkHere or fkThere.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDisDevBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamDisDev extends AamDisDevBase {

    public NetspkEAamDevType getTypeEnum() {
        EnumConverterBase<NetspkEAamDevType> enumConverterBase = new EnumConverterBase<>(NetspkEAamDevType.class);
        return (NetspkEAamDevType) enumConverterBase.convertToEntityAttribute(type);
    }

    /**
     * typeEnum must be non-null, since getCode() is called on it directly.
     */
    public void setTypeEnum(NetspkEAamDevType typeEnum) {
        this.type = typeEnum.getCode();
    }

    @Assoc("stringid")
    private AamDev aamDev;

}
