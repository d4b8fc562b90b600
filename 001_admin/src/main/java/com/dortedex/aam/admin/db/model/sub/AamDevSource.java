/*
 * Source row model with enum views over three stored codes: type, inputtype and category. The type
 * setter calls getCode() on its argument directly, so type cannot be set to null through it. Input
 * type and category are optional: their getters return null for a null field before any
 * conversion, and their setters map null back to null. Four @Assoc fields keyed on propid reach
 * the concrete source record, and aamPropSources lists the rows that point back through sourceid.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevSourceBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamInputType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamDevSource extends AamDevSourceBase {

    public NetspkEAamSourceType getTypeEnum() {
        EnumConverterBase<NetspkEAamSourceType> enumConverterBase = new EnumConverterBase<>(NetspkEAamSourceType.class);
        return (NetspkEAamSourceType) enumConverterBase.convertToEntityAttribute(type);
    }

    public void setTypeEnum(NetspkEAamSourceType typeEnum) {
        this.type = typeEnum.getCode();
    }

    public NetspkEAamInputType getInputtypeEnum() {
        // The null check runs before a converter is built, so an unset input type yields null
        // without calling EnumConverterBase; getCategoryEnum does the same.
        if (inputtype == null)
            return null;
        EnumConverterBase<NetspkEAamInputType> enumConverterBase = new EnumConverterBase<>(NetspkEAamInputType.class);
        return (NetspkEAamInputType) enumConverterBase.convertToEntityAttribute(inputtype);
    }

    public void setInputtypeEnum(NetspkEAamInputType typeEnum) {
        if (typeEnum == null)
            this.inputtype = null;
        else
            this.inputtype = typeEnum.getCode();
    }

    public NetspkEAamSourceCategory getCategoryEnum() {
        if (category == null)
            return null;
        EnumConverterBase<NetspkEAamSourceCategory> enumConverterBase =
                new EnumConverterBase<>(NetspkEAamSourceCategory.class);
        return (NetspkEAamSourceCategory) enumConverterBase.convertToEntityAttribute(category);
    }

    public void setCategoryEnum(NetspkEAamSourceCategory categoryEnum) {
        if (categoryEnum == null)
            this.category = null;
        else
            this.category = categoryEnum.getCode();
    }
    
    /**
     * All four associations name the same propid column, and nothing in this class chooses which
     * one applies.
     */
    @Assoc(fkHere = "propid=id")
    protected AamRtpSource aamRtpSource;
    
    @Assoc(fkHere = "propid=id")
    protected AamPlaylist aamPlaylist;
    
    @Assoc(fkHere = "propid=id")
    protected MediaNetSource mediaNetSource;
    
    @Assoc(fkHere = "propid=id")
    protected CctUsers cctUser;
    
    @Assoc(fkThere = "sourceid=id")
    protected List<AamPropSource> aamPropSources;
}
