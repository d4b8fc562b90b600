/*
 * Holds one destination config as a reference of type DESTINATION_CONFIG, with nullable mute and
 * enabled flags and a nullable list of class-setting references. The constructors set only the id
 * and the two flags. The repository fills the class-setting list afterwards through its setter.
 */
package com.dortedex.aam.admin.apisite.destinationconfig;

import com.dortedex.aam.admin.apisite.ResourceReference;
import com.dortedex.aam.admin.apisite.ResourceType;

import java.util.List;
import java.util.UUID;

import org.springframework.lang.Nullable;

public class DestinationConfig extends ResourceReference {

  @Nullable
  private Boolean mute;

  @Nullable
  private Boolean enabled;

  /**
   * Stays null until setClassSettings is called, because neither constructor assigns it.
   */
  @Nullable
  private List<ResourceReference> classSettings;

  public DestinationConfig(UUID id, @Nullable Boolean mute, @Nullable Boolean enabled) {
    super(ResourceType.DESTINATION_CONFIG, id);
    this.mute = mute;
    this.enabled = enabled;
  }

  public DestinationConfig(UUID id) {
    this(id, null, null);
  }

  @Nullable
  public Boolean getMute() {
    return mute;
  }

  public void setMute(@Nullable Boolean mute) {
    this.mute = mute;
  }

  @Nullable
  public Boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(@Nullable Boolean enabled) {
    this.enabled = enabled;
  }

  @Nullable
  public List<ResourceReference> getClassSettings() {
    return classSettings;
  }

  public void setClassSettings(@Nullable List<ResourceReference> classSettings) {
    this.classSettings = classSettings;
  }

}
