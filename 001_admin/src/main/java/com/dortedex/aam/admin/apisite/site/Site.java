/*
 * Represents a site as a ResourceReference of type SITE, with an optional display name and an
 * optional reference to its destination config. The one-argument constructor leaves both null, so
 * that SiteRepoImpl's row mapper can fill them through the setters.
 */
package com.dortedex.aam.admin.apisite.site;

import com.dortedex.aam.admin.apisite.ResourceReference;
import com.dortedex.aam.admin.apisite.ResourceType;

import java.util.UUID;

import org.springframework.lang.Nullable;

public class Site extends ResourceReference {
  @Nullable
  private String niceName;
  @Nullable
  private ResourceReference destinationConfig;

  public Site(UUID id, @Nullable String niceName, @Nullable ResourceReference destinationConfig) {
    super(ResourceType.SITE, id);
    this.niceName = niceName;
    this.destinationConfig = destinationConfig;
  }

  public Site(UUID id) {
    this(id, null, null);
  }

  @Nullable
  public String getNiceName() {
    return niceName;
  }

  public void setNiceName(@Nullable String niceName) {
    this.niceName = niceName;
  }

  @Nullable
  public ResourceReference getDestinationConfig() {
    return destinationConfig;
  }

  public void setDestinationConfig(@Nullable ResourceReference destinationConfig) {
    this.destinationConfig = destinationConfig;
  }
}
