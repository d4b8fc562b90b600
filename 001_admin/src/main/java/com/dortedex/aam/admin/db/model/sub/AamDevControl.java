/*
 * Control row model whose type field is read and written as a NetspkEAamControlType, through
 * EnumAUtil rather than EnumConverterBase.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.AamDevControlBase;
import com.dortedex.aam.admin.util.EnumAUtil;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamControlType;

import lombok.ToString;

@ToString(callSuper = true)
public class AamDevControl extends AamDevControlBase {

    public NetspkEAamControlType getTypeEnum() {
        return EnumAUtil.getEnum(NetspkEAamControlType.class, type);
    }

    public void setTypeEnum(NetspkEAamControlType typeEnum) {
        this.type = EnumAUtil.getCode(typeEnum);
    }

}
