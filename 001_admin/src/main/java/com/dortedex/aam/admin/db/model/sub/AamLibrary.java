/*
 * Library model with a NetspkEAamSourceCategory view of its category code and the list of
 * AamLibraryItem rows linked by libraryid. The getter converts through a new EnumConverterBase,
 * and the setter stores getCode() and needs a non-null argument. libraryItems has no initializer,
 * so it is null until set.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamLibraryBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamLibrary extends AamLibraryBase {

    public NetspkEAamSourceCategory getCategoryEnum() {
        EnumConverterBase<NetspkEAamSourceCategory> enumConverterBase = new EnumConverterBase<>(
                NetspkEAamSourceCategory.class);
        return (NetspkEAamSourceCategory) enumConverterBase.convertToEntityAttribute(category);
    }

    public void setCategoryEnum(NetspkEAamSourceCategory categoryEnum) {
        this.category = categoryEnum.getCode();
    }

    @Assoc(fkThere = "libraryid=id")
    private List<AamLibraryItem> libraryItems;

}
