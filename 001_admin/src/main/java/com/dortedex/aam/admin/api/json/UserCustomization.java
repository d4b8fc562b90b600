/*
 * Holds a user's language setting. The setter records in dirtyFields that the language was given,
 * even as null, so an update can leave the stored value alone when the request omitted it.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

public class UserCustomization {

  private String language;

  @JsonIgnore
  private EnumSet<Fields> dirtyFields = EnumSet.noneOf(UserCustomization.Fields.class);

  @JsonIgnore
  public boolean isDirtyField(Fields field) {
    return dirtyFields.contains(field);
  }

  public void setLanguage(String language) {
    this.dirtyFields.add(Fields.language);
    this.language = language;
  }

  public String getLanguage() {
    return language;
  }

  public EnumSet<Fields> getDirtyFields() {
    return dirtyFields;
  }

  public enum Fields {
    language
  }

}
