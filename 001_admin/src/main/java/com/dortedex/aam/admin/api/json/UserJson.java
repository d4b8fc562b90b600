/*
 * Carries a username and password, and both are omitted from serialized output while null. Each
 * setter marks its field in dirtyFields, so a caller can change just the credentials a request
 * supplied.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.EnumSet;

public class UserJson {

  @JsonInclude(value = JsonInclude.Include.NON_NULL)
  private String username;

  @JsonInclude(value = JsonInclude.Include.NON_NULL)
  private String password;

  @JsonIgnore
  private EnumSet<UserJson.Fields> dirtyFields = EnumSet.noneOf(UserJson.Fields.class);

  @JsonIgnore
  public boolean isDirtyField(UserJson.Fields field) {
    return dirtyFields.contains(field);
  }

  public void setUsername(String username) {
    this.dirtyFields.add(Fields.username);
    this.username = username;
  }

  public void setPassword(String password) {
    this.dirtyFields.add(Fields.password);
    this.password = password;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  public EnumSet<Fields> getDirtyFields() {
    return dirtyFields;
  }

  public enum Fields {
    username,
    /**
     * The trailing comma after the last constant is allowed in Java and has no effect.
     */
    password,
  }

}
