/*
 * Extends PsPortInfoBase with a getter that turns the stored stateattr value into a
 * PsPortStateAttr. The getter works through EnumAUtil.getEnum.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.PsPortInfoBase;
import com.dortedex.aam.admin.util.EnumAUtil;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.PsPortStateAttr;

public class PsPortInfo extends PsPortInfoBase {

  EnumConverterBase<PsPortStateAttr> enumConverterBase = new EnumConverterBase<>(PsPortStateAttr.class);

  public PsPortStateAttr getStateattrEnum(){
    return EnumAUtil.getEnum(PsPortStateAttr.class, this.stateattr);
  }
}
