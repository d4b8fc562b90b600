/*
 * Zone row that links one AamProp and lists of AamZoneBind and AamZoneSink rows, each keyed on the
 * other side, plus an enum view of type.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamZoneBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

@Getter
@Setter
public class AamZone extends AamZoneBase {
    @Assoc(fkThere = "objectid")
    private AamProp aamProp;
    /**
     * Starts as an empty ArrayList, so a new zone has non-null, empty bind and sink lists.
     */
    @Assoc(fkThere = "zoneid")
    private List<AamZoneBind> zoneBinds = new ArrayList<>();
    @Assoc(fkThere = "zoneid")
    private List<AamZoneSink> zoneSinks = new ArrayList<>();

    public NetspkEAamZoneType getTypeEnum() {
        EnumConverterBase<NetspkEAamZoneType> enumConverterBase = new EnumConverterBase(NetspkEAamZoneType.class);
        return enumConverterBase.convertToEntityAttribute(type);
    }

    /**
     * getCode() is called without a null check, so null throws NullPointerException.
     */
    public void setTypeEnum(NetspkEAamZoneType typeEnum) {
        this.type = typeEnum.getCode();
    }
}
