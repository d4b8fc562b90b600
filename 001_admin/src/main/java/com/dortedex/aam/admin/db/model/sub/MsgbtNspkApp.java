/*
 * Extends MsgbtNspkAppBase with a setter and a getter that translate between the stored cfgType
 * code and NspkSrvEMsgbChanType.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MsgbtNspkAppBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.NspkSrvEMsgbChanType;

public class MsgbtNspkApp extends MsgbtNspkAppBase {

  /**
   * A null type clears cfgType instead of dereferencing the enum.
   */
  public void setCfgTypeEnum(NspkSrvEMsgbChanType type) {
    if( type == null) {
      cfgType = null;
    } else {
      cfgType = type.getCode();
    }
  }

  public NspkSrvEMsgbChanType getCfgTypeEnum() {
    EnumConverterBase<NspkSrvEMsgbChanType> enumConverterBase = new EnumConverterBase<>(NspkSrvEMsgbChanType.class);
    return enumConverterBase.convertToEntityAttribute(cfgType);
  }
}
