/*
 * Extends SipStackCfgBase with three associations and with enum access to its type code. The
 * virtual address is keyed on the port value, and the port info is reached by pairing port with
 * virtaddr. The realm is found through realmid.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SipStackCfgBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.SipStackECfgType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class SipStackCfg extends SipStackCfgBase {

  /**
   * This converter is static, so every instance shares it, and it is built once.
   */
  static EnumConverterBase<SipStackECfgType> sipStackECfgTypeBase = new EnumConverterBase<>(SipStackECfgType.class);

  //interface port - tu je ip s rolou
  @Assoc(value = "port")
  @Getter
  @Setter
  private PsVirtAddr psVirtAddr;
  //tu je nastaveni a status portu
  @Assoc(fkHere = "port=virtaddr")
  @Getter
  @Setter
  private PsPortInfo psPortInfo;

  @Assoc(fkHere = "realmid=id")
  @Getter
  @Setter
  private SecDigestRealms secDigestRealms;


  /**
   * The argument must be non-null, because its code is read without a check.
   */
  public void setTypeEnum( SipStackECfgType type){
    this.type = type.getCode();
  }

  public SipStackECfgType getTypeEnum(){
    return sipStackECfgTypeBase.convertToEntityAttribute(type);
  }
}
