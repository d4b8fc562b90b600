/*
 * SIP network interface error row in which nodeid is a PASSED @Id and id is an IDENTITY @Id, with
 * Lombok-generated getters, setters and toString.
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
public class SipStackNetitfErrorBase {

  @Id(type = IdType.PASSED)
  protected Integer nodeid;
  @Id(type = IdType.IDENTITY)
  protected Integer id;
  protected Integer error;
  protected Integer port;
}
