/*
 * Extends NetAddrContainerBase with the list of NetAddrRange rows that belong to the container.
 */
package com.dortedex.aam.admin.db.model.sub;

import com.dortedex.aam.admin.db.model.base.NetAddrContainerBase;

import cz.nn.nnmapper.Assoc;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class NetAddrContainer extends NetAddrContainerBase {
  /**
   * This list is filled through the fkThere pairing of containerid with id.
   */
  @Getter
  @Setter
  @Assoc(fkThere = "containerid=id")
  private List<NetAddrRange> ranges;
}
