/*
 * Represents a zone as a ResourceReference of type ZONE. It has an optional display name, tags, a
 * destination config reference and a list of child zone references. ZoneRepoImpl fills the name,
 * tags and destination config from a row. ZoneHandler sets the child zones afterwards through
 * setChildZones.
 */
package com.dortedex.aam.admin.apisite.zone;

import com.dortedex.aam.admin.apisite.ResourceReference;
import com.dortedex.aam.admin.apisite.ResourceType;

import java.util.List;
import java.util.UUID;

import org.springframework.lang.Nullable;

public class Zone extends ResourceReference {
  @Nullable
  private String niceName;
  @Nullable
  private List<String> tags;
  @Nullable
  private ResourceReference destinationConfig;
  /**
   * Stays null until ZoneHandler loads child references. getAll fills it only for zones tagged
   * PHYSICAL.
   */
  @Nullable
  private List<ResourceReference> childZones;

  public Zone(UUID id, @Nullable String niceName, @Nullable List<String> tags, @Nullable ResourceReference destinationConfig, @Nullable List<ResourceReference> childZones) {
    super(ResourceType.ZONE, id);
    this.niceName = niceName;
    this.tags = tags;
    this.destinationConfig = destinationConfig;
    this.childZones = childZones;
  }

  public Zone(UUID id) {
    this(id, null, null, null, null);
  }

  @Nullable
  public String getNiceName() {
    return niceName;
  }

  public void setNiceName(@Nullable String niceName) {
    this.niceName = niceName;
  }

  @Nullable
  public List<String> getTags() {
    return tags;
  }

  public void setTags(@Nullable List<String> tags) {
    this.tags = tags;
  }

  @Nullable
  public ResourceReference getDestinationConfig() {
    return destinationConfig;
  }

  public void setDestinationConfig(@Nullable ResourceReference destinationConfig) {
    this.destinationConfig = destinationConfig;
  }

  @Nullable
  public List<ResourceReference> getChildZones() {
    return this.childZones;
  }

  public void setChildZones(@Nullable List<ResourceReference> childZones) {
    this.childZones = childZones;
  }
}
