/*
 * Maps the numeric category codes 1, 3 and 4 to enum constants, and writes each constant to JSON
 * as its lowercase name, e.g. "music".
 */
package com.dortedex.aam.admin.apisite.classsetting;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Map;
import java.util.Optional;

public enum ClassEnum {

  MUSIC(1), ANNOUNCEMENT(3), PAGING(4);

  private static final Map<Integer, ClassEnum> map = Map.of( 
      1, MUSIC,
      3, ANNOUNCEMENT, 
      4, PAGING
  );

  private final int code;

  ClassEnum(int code) {
    this.code = code;
  }

  public int getCode() {
    return this.code; 
  }

  public static ClassEnum asClassEnum(int code) {
    // A code with no constant, such as 2, makes orElseThrow throw NoSuchElementException.
    return Optional.ofNullable(map.get(code)).orElseThrow(); 
  }

  @JsonValue
  public String asJson() {
    return name().toLowerCase();
  }
}
