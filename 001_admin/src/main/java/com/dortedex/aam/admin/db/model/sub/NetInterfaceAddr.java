/*
 * Extends NetInterfaceAddrBase with its own nodeid field and three mapper associations that all
 * involve nodeid. These are the interface, found by the composite pair nodeid and itfid; the
 * DbItfInstances record, keyed on nodeid; and the address assignment.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.NetInterfaceAddrBase;

import cz.nn.nnmapper.Assoc;

public class NetInterfaceAddr extends NetInterfaceAddrBase {

  /**
   * The overriding getNodeid and setNodeid below read and write this field.
   */
  protected Integer nodeid;

  //Composite FK
  @Assoc(fkHere = "nodeid,itfid=nodeid,id")
  public NetInterface netInterface;

  /**
   * This association is joined on nodeid alone.
   */
  @Assoc("nodeid")
  public DbItfInstances dbItfInstance;

  /**
   * This association is declared with fkThere and pairs nodeid and addrid with nodeid and id.
   */
  @Assoc(fkThere = "nodeid,addrid=nodeid,id")
  private NetInterfaceAddrAssign netInterfaceAddrAssign;

  public NetInterface getNetInterface() {
    return netInterface;
  }

  public void setNetInterface(NetInterface netInterface) {
    this.netInterface = netInterface;
  }

  public DbItfInstances getDbItfInstance() {
    return dbItfInstance;
  }

  public void setDbItfInstance(DbItfInstances dbItfInstance) {
    this.dbItfInstance = dbItfInstance;
  }

  public NetInterfaceAddrAssign getNetInterfaceAddrAssign() {
    return netInterfaceAddrAssign;
  }

  public void setNetInterfaceAddrAssign(NetInterfaceAddrAssign netInterfaceAddrAssign) {
    this.netInterfaceAddrAssign = netInterfaceAddrAssign;
  }

  @Override
  public Integer getNodeid() {
    return nodeid;
  }

  @Override
  public void setNodeid(Integer nodeid) {
    this.nodeid = nodeid;
  }
}
