/*
 * Model that links a category code to an AamProp through propid, with a NetspkEAamSourceCategory
 * view built by a new EnumConverterBase on each read. The setter stores getCode() and requires a
 * non-null argument. There is no @ToString, so toString is inherited.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPropCategoryBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AamPropCategory extends AamPropCategoryBase {

    public NetspkEAamSourceCategory getCategoryEnum() {
        EnumConverterBase<NetspkEAamSourceCategory> enumConverterBase = new EnumConverterBase<>(
                NetspkEAamSourceCategory.class);
        return (NetspkEAamSourceCategory) enumConverterBase.convertToEntityAttribute(category);
    }

    public void setCategoryEnum(NetspkEAamSourceCategory typeEnum) {
        this.category = typeEnum.getCode();
    }

    @Assoc(fkHere = "propid=id")
    private AamProp aamProp;
}
