package com.dortedex.aam.admin.apisite;

import java.util.UUID;

/**
 * A resource of the site API: its type and id. Used on its own as a plain reference to another resource.
 */
public class ResourceReference {
  private final ResourceType type;
  private final UUID id;

  public ResourceReference(ResourceType type, UUID id) {
    this.type = type;
    this.id = id;
  }

  public ResourceReference(UUID id) {
    this(ResourceType.REFERENCE, id);
  }

  public ResourceType getType() {
    return type;
  }

  public UUID getId() {
    return id;
  }
}
