/*
 * Holds one SIP stack configuration row as a bean whose getters, setters and toString Lombok
 * generates; port is its only @Id field, marked PASSED.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SipStackCfgBase {

  @Id(type = IdType.PASSED)
  protected Integer port;
  /**
   * Every field is boxed, so each one can hold null.
   */
  protected Boolean authrequired;
  protected String localdomainname;
  protected Integer realmid;
  protected Boolean registrarEnable;
  protected Integer registrarMaxexpiry;
  protected Integer registrarMinexpiry;
  protected Integer tcpPort;
  protected Integer tlsPort;
  protected Integer type;
  protected Integer udpPort;
  protected Boolean udpEnable;
  protected Boolean tcpEnable;
  protected Boolean tlsEnable;
}
