/*
 * Holds one class setting resource, registered with the parent as a CLASS_SETTING reference under
 * its id, with a nullable class, a nullable mute flag and a gain offset; the class goes to JSON
 * under the key "class".
 */
package com.dortedex.aam.admin.apisite.classsetting;

import com.dortedex.aam.admin.apisite.ResourceReference;
import com.dortedex.aam.admin.apisite.ResourceType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

import org.springframework.lang.Nullable;

public class ClassSetting extends ResourceReference {

  @Nullable
  @JsonProperty("class")
  private ClassEnum theClass;

  /**
   * Has three states (true, false or null), and the repository checks which of them a given owner
   * may store.
   */
  @Nullable
  private Boolean mute;

  private double gainOffset;

  public ClassSetting(UUID id, @Nullable ClassEnum theClass, @Nullable Boolean mute, double gainOffset) {
    super(ResourceType.CLASS_SETTING, id);
    this.theClass = theClass;
    this.mute = mute;
    this.gainOffset = gainOffset;
  }

  /**
   * Starts with no class, no mute value and a zero offset; the repository's row mapper fills these
   * in through the setters.
   */
  public ClassSetting(UUID id) {
    this(id, null, null, 0.0);
  }

  @Nullable
  public ClassEnum getTheClass() {
    return theClass;
  }

  public void setTheClass(@Nullable ClassEnum theClass) {
    this.theClass = theClass;
  }

  @Nullable
  public Boolean getMute() {
    return mute;
  }

  public void setMute(@Nullable Boolean mute) {
    this.mute = mute;
  }

  public double getGainOffset() {
    return gainOffset;
  }

  public void setGainOffset(double gainOffset) {
    this.gainOffset = gainOffset;
  }
}
