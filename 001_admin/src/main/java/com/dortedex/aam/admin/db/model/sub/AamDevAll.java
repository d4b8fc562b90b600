/*
 * Gives the same enum views of type and status as AamDev, on a class extending AamDevAllBase from
 * the web controller package. Getters convert the raw type and status fields through a new
 * EnumConverterBase on each call, and setters store getCode(). devSinks has no @Assoc and no
 * initializer, so it stays null until something sets it.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.apiweb.v1.controller.device.AamDevAllBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamDevAll extends AamDevAllBase {
    
    
    public NetspkEAamDevType getTypeEnum() {
        EnumConverterBase<NetspkEAamDevType> enumConverterBase = new EnumConverterBase<>(NetspkEAamDevType.class);
        return (NetspkEAamDevType) enumConverterBase.convertToEntityAttribute(type);
    }

    public void setTypeEnum(NetspkEAamDevType typeEnum) {
        this.type = typeEnum.getCode();
    }

    public NetspkEAamStatus getStatusEnum() {
        EnumConverterBase<NetspkEAamStatus> enumConverterBase = new EnumConverterBase<>(
                NetspkEAamStatus.class);
        return (NetspkEAamStatus) enumConverterBase.convertToEntityAttribute(status);
    }

    /**
     * statusEnum must be non-null here, unlike the setters elsewhere in this package that map null
     * to null.
     */
    public void setStatusEnum(NetspkEAamStatus statusEnum) {
        this.status = statusEnum.getCode();
    }

    protected List<AamDevSink> devSinks;
    
}
