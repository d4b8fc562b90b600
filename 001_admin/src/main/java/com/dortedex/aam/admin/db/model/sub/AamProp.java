/*
 * Property model that turns its stored objecttype, mute, enable and mcast codes into enum views
 * and links to one AamPropSource through propid. Two pairs of methods read and write objecttype:
 * getNetspkEAamPropType and setObjecttypeEnum use EnumConverterBase with an explicit null check,
 * while getObjectTypeEnum and setNetspkEAamPropType go through EnumAUtil, and both pairs touch the
 * same field. The three flag fields share NetspkEAamDefaultBool. Each has a getter that converts
 * through a new converter and a setter that maps null to null.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamPropBase;
import com.dortedex.aam.admin.util.EnumAUtil;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamProp extends AamPropBase {

    @Assoc(fkThere = "propid")
    private AamPropSource aamPropSource;

  
    /**
     * A null type clears objecttype instead of failing.
     */
    public void setObjecttypeEnum(NetspkEAamPropType type) {
        if (type == null)
            this.objecttype = null;
        else
            this.objecttype = type.getCode();
    }

    public NetspkEAamPropType getNetspkEAamPropType() {
        EnumConverterBase<NetspkEAamPropType> enumConverterBase = new EnumConverterBase<>(
                NetspkEAamPropType.class);
        return (NetspkEAamPropType) enumConverterBase.convertToEntityAttribute(objecttype);
    }

    /**
     * mute, enable and mcast follow one identical pattern, with a fresh converter on each read and
     * null kept as null on each write.
     */
    public NetspkEAamDefaultBool getMuteEnum() {
        EnumConverterBase<NetspkEAamDefaultBool> enumConverterBase = new EnumConverterBase<>(
                NetspkEAamDefaultBool.class);
        return (NetspkEAamDefaultBool) enumConverterBase.convertToEntityAttribute(mute);
    }

    public void setMuteEnum(NetspkEAamDefaultBool muteEnum) {
        if (muteEnum == null)
            this.mute = null;
        else
            this.mute = muteEnum.getCode();
    }

    public NetspkEAamDefaultBool getEnableEnum() {
        EnumConverterBase<NetspkEAamDefaultBool> enumConverterBase = new EnumConverterBase<>(
                NetspkEAamDefaultBool.class);
        return (NetspkEAamDefaultBool) enumConverterBase.convertToEntityAttribute(enable);
    }

    public void setEnableEnum(NetspkEAamDefaultBool enableEnum) {
        if (enableEnum == null)
            this.enable = null;
        else
            this.enable = enableEnum.getCode();
    }

    public NetspkEAamDefaultBool getMcastEnum() {
        EnumConverterBase<NetspkEAamDefaultBool> enumConverterBase = new EnumConverterBase<>(
                NetspkEAamDefaultBool.class);
        return (NetspkEAamDefaultBool) enumConverterBase.convertToEntityAttribute(mcast);
    }

    public void setMcastEnum(NetspkEAamDefaultBool mcastEnum) {
        if (mcastEnum == null)
            this.mcast = null;
        else
            this.mcast = mcastEnum.getCode();
    }

    public NetspkEAamPropType getObjectTypeEnum() {
       return  EnumAUtil.getEnum(NetspkEAamPropType.class,objecttype);
    }

    /**
     * This setter's name matches getNetspkEAamPropType, so JavaBeans introspection treats the two
     * as one readable and writable property; the write itself goes through EnumAUtil.
     */
    public void setNetspkEAamPropType(NetspkEAamPropType netspkEAamPropType) {
        this.objecttype = EnumAUtil.getCode(netspkEAamPropType);
    }

}
