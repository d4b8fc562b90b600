/*
 * Holds the JSON form of one function slot of a SIP microphone. A slot has a label, a type that
 * says whether it calls to a zone or plays a clip, target zone and source ids, a priority group
 * and an enabled flag.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

import com.dortedex.aam.admin.api.json.ZoneSourcePriorityGroup;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SipMicFuncJson {

  private String name;

  private SipMicFuncType type;

  private Integer zoneId;
  private Integer sourceId;

  private ZoneSourcePriorityGroup priority;
  /**
   * The JSON key is isEnabled. Without the annotation, Jackson would derive "enabled" from
   * isEnabled(). The setter carries the same name so that reading and writing agree. Because the
   * field is a primitive, a body that omits the key leaves it false.
   */
  @JsonProperty("isEnabled")
  private boolean enabled;

  public String getName() {
    return name;
  }

  public SipMicFuncType getType() {
    return type;
  }

  public Integer getZoneId() {
    return zoneId;
  }

  public Integer getSourceId() {
    return sourceId;
  }

  public ZoneSourcePriorityGroup getPriority() {
    return priority;
  }

  public boolean isEnabled() {
    return enabled;
  }


  public void setName(final String name) {
    this.name = name;
  }

  public void setType(final SipMicFuncType type) {
    this.type = type;
  }

  public void setZoneId(final Integer zoneId) {
    this.zoneId = zoneId;
  }

  public void setSourceId(final Integer sourceId) {
    this.sourceId = sourceId;
  }

  public void setPriority(final ZoneSourcePriorityGroup priority) {
    this.priority = priority;
  }

  @JsonProperty("isEnabled")
  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }
}
