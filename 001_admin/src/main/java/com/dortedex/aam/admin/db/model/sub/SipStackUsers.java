/*
 * Extends SipStackUsersBase with associations to a CctStations record, a SecUsers record and a
 * SipStackRegistrar record. It also adds enum access to its type code and to its two transport
 * codes. Two static converters serve these getters, one for each enum type, and the transport
 * converter serves both the proxy field and the registrar field.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.SipStackUsersBase;

import cz.nn.common.persistence.enums.EnumConverterBase;
import cz.nn.netspeaker.common.gen.enums.SipEMsgTransport;
import cz.nn.netspeaker.common.gen.enums.SipStackEUserType;
import cz.nn.nnmapper.Assoc;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(callSuper = true)
public class SipStackUsers extends SipStackUsersBase {

  /**
   * Built once for the class and reused by getTypeEnum on every call.
   */
  private static final EnumConverterBase<SipStackEUserType> sipStackEUserTypeBase = new EnumConverterBase<>(SipStackEUserType.class);
  private static final EnumConverterBase<SipEMsgTransport> sipEMsgTransportBase = new EnumConverterBase<>(SipEMsgTransport.class);


  /**
   * This association is declared with fkThere and pairs ownerTerminalid with id.
   */
  @Assoc(fkThere = "ownerTerminalid=id")
  @Getter
  @Setter
  private CctStations cctStation;

  /**
   * This association is declared with fkThere and pairs ownerId with id.
   */
  @Assoc(fkThere = "ownerId=id")
  @Getter
  @Setter
  private SecUsers secUser;

  //FK from other tables
  @Assoc(fkThere = "userid=id")
  @Getter
  @Setter
  private SipStackRegistrar sipStackRegistrar;


  //set type
  public void setTypeEnum(SipStackEUserType type) {
    // There is no null check, so type must be non-null before its code is read.
    this.type = type.getCode();
  }


  public SipStackEUserType getTypeEnum() {
    return sipStackEUserTypeBase.convertToEntityAttribute(type);
  }

  /**
   * As with setTypeEnum, the transport must be non-null.
   */
  public void setProxysrvTransportEnum(SipEMsgTransport transport){
    this.proxysrvTransport = transport.getCode();
  }

  public SipEMsgTransport getProxysrvTransportEnum(){
    // Shares sipEMsgTransportBase with the registrar getter, because both fields are set from
    // SipEMsgTransport codes.
    return sipEMsgTransportBase.convertToEntityAttribute(this.proxysrvTransport);
  }

  public void setRegistrarsrvTransportEnum(SipEMsgTransport transport){
    this.registrarsrvTransport = transport.getCode();
  }

  public SipEMsgTransport getRegistrarsrvTransportEnum(){
    return sipEMsgTransportBase.convertToEntityAttribute(this.registrarsrvTransport);
  }
}
