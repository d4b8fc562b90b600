/*
 * Site row that adds an AamProp association, keyed on the prop side (objectid=id), and an enum
 * view of its type code through NetspkEAamSiteType.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamSiteBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSiteType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper=true)
public class AamSite extends AamSiteBase {
    @Assoc(fkThere = "objectid=id")
    protected AamProp aamProp;

    public NetspkEAamSiteType getTypeEnum() {
        EnumConverterBase<NetspkEAamSiteType> enumConverterBase = new EnumConverterBase(NetspkEAamSiteType.class);
        return enumConverterBase.convertToEntityAttribute(type);
    }

    /**
     * There is no null check, so passing null throws NullPointerException instead of clearing
     * type.
     */
    public void setTypeEnum(NetspkEAamSiteType typeEnum) {
        this.type = typeEnum.getCode();
    }
}
