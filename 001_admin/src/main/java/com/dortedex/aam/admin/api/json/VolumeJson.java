/*
 * Carries a gain offset and a three-valued mute setting. Each property is marked in dirtyFields
 * when set, so an update can change one without the other.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class VolumeJson {

  /**
   * The setter stores any value, including null. The -96 to 0 range named in the schema is not
   * checked in this class.
   */
  @Schema(example = "-50", description = "Set the gainOffset value in range -96 to 0 to site.")
  private Integer gainOffset;

  /**
   * This is three-valued rather than a boolean, and null is a further state meaning the value was
   * never set.
   */
  @Schema(example = "TRUE", description = "Return whether category is muted, possible values: "
                                            + "DEFAULT, FALSE, TRUE")
  private NetspkEAamDefaultBool muted;

  @JsonIgnore
  private EnumSet<VolumeJson.Fields> dirtyFields = EnumSet.noneOf(VolumeJson.Fields.class);

  public enum Fields {
    gainOffset,
    muted
  }

  @JsonIgnore
  public boolean isDirtyField(VolumeJson.Fields field) {
    return dirtyFields.contains(field);
  }

  public void setGainOffset(Integer gainOffset) {
    this.dirtyFields.add(Fields.gainOffset);
    this.gainOffset = gainOffset;
  }

  public void setMuted(NetspkEAamDefaultBool muted) {
    this.dirtyFields.add(Fields.muted);
    this.muted = muted;
  }

  public Integer getGainOffset() {
    return gainOffset;
  }

  public NetspkEAamDefaultBool getMuted() {
    return muted;
  }

  public EnumSet<Fields> getDirtyFields() {
    return dirtyFields;
  }

}
