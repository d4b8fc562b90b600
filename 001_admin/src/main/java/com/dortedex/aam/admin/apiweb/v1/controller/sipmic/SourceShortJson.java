/*
 * Holds a brief source entry returned by the /briefSources lookup: id, name, type, category and
 * enabled flag, with type and category taken from the same enums the endpoint's filters use.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

public class SourceShortJson {

  private Integer id;
  private String name;
  private NetspkEAamSourceType type;
  private NetspkEAamSourceCategory category;
  /**
   * A boxed Boolean, so it can be null and serializes as null under the key "enabled". This
   * differs from the primitive flag in SipMicFuncJson, where an absent value means false.
   */
  private Boolean enabled;


  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public NetspkEAamSourceType getType() {
    return type;
  }

  public NetspkEAamSourceCategory getCategory() {
    return category;
  }

  public Boolean getEnabled() {
    return enabled;
  }



  public void setId(final Integer id) {
    this.id = id;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public void setType(final NetspkEAamSourceType type) {
    this.type = type;
  }

  public void setCategory(final NetspkEAamSourceCategory category) {
    this.category = category;
  }

  public void setEnabled(final Boolean enabled) {
    this.enabled = enabled;
  }
}
