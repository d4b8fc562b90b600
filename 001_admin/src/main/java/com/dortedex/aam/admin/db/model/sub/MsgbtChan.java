/*
 * Extends MsgbtChanBase with an associated MsgbtLlTcpsrv record and with enum access to the
 * cfgLltype code. Through callSuper, toString also prints the fields of the base class.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.MsgbtChanBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.MsgbELlType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class MsgbtChan extends MsgbtChanBase {

  /**
   * This association is keyed on id through the mapper.
   */
  @Assoc("id")
  @Getter
  @Setter
  private MsgbtLlTcpsrv msgbtLlTcpsrv;

  public MsgbELlType getCfgLlTypeEnum() {
    EnumConverterBase<MsgbELlType> enumConverterBase = new EnumConverterBase<>(MsgbELlType.class);
    return enumConverterBase.convertToEntityAttribute(cfgLltype);
  }

  /**
   * There is no null branch here, unlike in setCfgTypeEnum of MsgbtNspkApp. The argument must be
   * non-null, because its code is read directly.
   */
  public void setCfgLlTypeTypeEnum(MsgbELlType typeEnum) {
    this.cfgLltype = typeEnum.getCode();
  }
}
