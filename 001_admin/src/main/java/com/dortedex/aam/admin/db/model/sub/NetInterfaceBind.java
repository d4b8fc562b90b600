/*
 * Extends NetInterfaceBindBase with the NetInterfaceAddrType record that the bind refers to.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.NetInterfaceBindBase;

import cz.nn.nnmapper.Assoc;

public class NetInterfaceBind extends NetInterfaceBindBase {
  /**
   * This association is declared with fkHere and pairs addrtypeid with id.
   */
  @Assoc(fkHere = "addrtypeid=id")
  private NetInterfaceAddrType netInterfaceAddrType;

  public NetInterfaceAddrType getNetInterfaceAddrType() {
    return netInterfaceAddrType;
  }

  public void setNetInterfaceAddrType(NetInterfaceAddrType netInterfaceAddrType) {
    this.netInterfaceAddrType = netInterfaceAddrType;
  }
}
