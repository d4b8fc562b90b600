/*
 * Lists the site API resource kinds and converts each to and from its lower-camel JSON key.
 */
package com.dortedex.aam.admin.apisite;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.CaseFormat;

import java.util.Map;
import java.util.Optional;

public enum ResourceType {
  REFERENCE,
  CLASS_SETTING,
  DESTINATION_CONFIG,
  ZONE,
  SITE;

  private static final Map<String, ResourceType> map = Map.of(
      "reference", REFERENCE,
      "classSetting", CLASS_SETTING,
      "destinationConfig", DESTINATION_CONFIG,
      "zone", ZONE,
      "site", SITE
  );

  /**
   * Lookup is exact and case-sensitive, and an unknown key throws NoSuchElementException from
   * orElseThrow.
   */
  public static ResourceType asResourceType(String key){
    return Optional.ofNullable(map.get(key)).orElseThrow();
  }

  @JsonValue
  public String asJson(){
    // For example, DESTINATION_CONFIG becomes destinationConfig, which matches the keys accepted
    // by asResourceType.
    return CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, name());
  }
}
