/*
 * Global property model that gives wsaccess a NetEProxyAccess view. One converter is held in a
 * package-private instance field and reused by every getter call, unlike the per-call converters
 * in the sibling models.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamGlobalPropBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NetEProxyAccess;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class AamGlobalProp extends AamGlobalPropBase {

    /**
     * As an ordinary non-static field, it also gets a Lombok getter and setter from the
     * class-level annotations and appears in toString.
     */
    EnumConverterBase<NetEProxyAccess> enumConverterBase = new EnumConverterBase<>(
            NetEProxyAccess.class);

    public NetEProxyAccess getWsaccessEnum() {
        return (NetEProxyAccess) enumConverterBase.convertToEntityAttribute(wsaccess);
    }

    public void setWsaccessEnum(NetEProxyAccess wsaccess) {
        this.wsaccess = wsaccess.getCode();
    }

}
