/*
 * Holds the data for creating a zone: a name, a zone type, a parent zone ID and a three-valued
 * multicast setting. Setters record each property in dirtyFields. equals and hashCode are built
 * from the same four values, which keeps equal objects hashing alike.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamZoneType;

import java.util.EnumSet;

public class ZoneCreateData {

  /**
   * These fields are package-private, so classes in this package can assign them directly, skip
   * the setters and leave dirtyFields unmarked.
   */
  String name;

  NetspkEAamZoneType type;

  Integer parentZoneId;

  NetspkEAamDefaultBool hasMulticast;

  @JsonIgnore
  private EnumSet<ZoneCreateData.Fields> dirtyFields = EnumSet.noneOf(ZoneCreateData.Fields.class);

  @JsonIgnore
  public boolean isDirtyField(ZoneCreateData.Fields field) {
    return dirtyFields.contains(field);
  }

  public enum Fields {
    name,
    type,
    parentZoneId,
    hasMulticast
  }

  public void setName(String name) {
    this.dirtyFields.add(Fields.name);
    this.name = name;
  }

  public void setType(NetspkEAamZoneType type) {
    this.dirtyFields.add(Fields.type);
    this.type = type;
  }

  public void setParentZoneId(Integer parentZoneId) {
    this.dirtyFields.add(Fields.parentZoneId);
    this.parentZoneId = parentZoneId;
  }

  public void setHasMulticast(NetspkEAamDefaultBool hasMulticast) {
    this.dirtyFields.add(Fields.hasMulticast);
    this.hasMulticast = hasMulticast;
  }

  public String getName() {
    return this.name;
  }

  public NetspkEAamZoneType getType() {
    return this.type;
  }

  public Integer getParentZoneId() {
    return this.parentZoneId;
  }

  public NetspkEAamDefaultBool getHasMulticast() {
    return this.hasMulticast;
  }

  public EnumSet<Fields> getDirtyFields() {
    return this.dirtyFields;
  }

  // dirtyFields is not part of equality
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ZoneCreateData)) {
      return false;
    }
    ZoneCreateData other = (ZoneCreateData) o;
    // Asks the other object's canEqual with this one. A subclass that overrides canEqual to accept
    // only its own type is then unequal to a plain instance from either side.
    if (!other.canEqual(this)) {
      return false;
    }
    Object thisParentZoneId = getParentZoneId();
    Object otherParentZoneId = other.getParentZoneId();
    // Null-safe comparison: two nulls count as equal, while one null against a value does not. The
    // same rule is applied to name, type and hasMulticast below.
    if (thisParentZoneId == null ? otherParentZoneId != null : !thisParentZoneId.equals(otherParentZoneId)) {
      return false;
    }
    Object thisName = getName();
    Object otherName = other.getName();
    if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
      return false;
    }
    Object thisType = getType();
    Object otherType = other.getType();
    if (thisType == null ? otherType != null : !thisType.equals(otherType)) {
      return false;
    }
    Object thisHasMulticast = getHasMulticast();
    Object otherHasMulticast = other.getHasMulticast();
    if (thisHasMulticast == null ? otherHasMulticast != null : !thisHasMulticast.equals(otherHasMulticast)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof ZoneCreateData;
  }

  @Override
  public int hashCode() {
    // Seeds 1, then for each field multiplies by 59 and adds the field's hash, or 43 for null.
    // With all four fields null: 1*59+43=102, 102*59+43=6061, 6061*59+43=357642,
    // 357642*59+43=21100921. Larger values wrap around in int arithmetic.
    final int PRIME = 59;
    int result = 1;
    Object parentZoneIdValue = getParentZoneId();
    // Setters change the hashed fields, so an instance altered after it was put into a hash-based
    // set or map may no longer be found there.
    result = result * PRIME + (parentZoneIdValue == null ? 43 : parentZoneIdValue.hashCode());
    Object nameValue = getName();
    result = result * PRIME + (nameValue == null ? 43 : nameValue.hashCode());
    Object typeValue = getType();
    result = result * PRIME + (typeValue == null ? 43 : typeValue.hashCode());
    Object hasMulticastValue = getHasMulticast();
    result = result * PRIME + (hasMulticastValue == null ? 43 : hasMulticastValue.hashCode());
    return result;
  }

}
