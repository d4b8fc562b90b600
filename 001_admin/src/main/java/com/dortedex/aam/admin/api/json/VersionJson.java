/*
 * Carries the application version, two database-related version strings, and the git branch,
 * commit and build time, all as plain strings. It keeps the same dirty-field record as the other
 * JSON classes here. Each setter marks its property, so the set lists which of the six values have
 * been assigned on this instance.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

public class VersionJson {

  /**
   * None of these fields carries a schema or a NON_NULL rule of its own, so how a null value is
   * written depends on the mapper's settings.
   */
  private String appVersion;
  private String appVersionDbC;
  private String appVersionDbJava;
  private String gitBranch;
  private String gitCommitId;
  private String gitBuildTime;

  @JsonIgnore
  private EnumSet<VersionJson.Fields> dirtyFields = EnumSet.noneOf(VersionJson.Fields.class);

  @JsonIgnore
  public boolean isDirtyField(VersionJson.Fields field) {
    return dirtyFields.contains(field);
  }

  public enum Fields {
    appVersion,
    appVersionDbC,
    appVersionDbJava,
    gitBranch,
    gitCommitId,
    gitBuildTime
  }

  public void setAppVersion(String appVersion) {
    this.dirtyFields.add(Fields.appVersion);
    this.appVersion = appVersion;
  }

  public void setAppVersionDbC(String appVersionDbC) {
    this.dirtyFields.add(Fields.appVersionDbC);
    this.appVersionDbC = appVersionDbC;
  }

  public void setAppVersionDbJava(String appVersionDbJava) {
    this.dirtyFields.add(Fields.appVersionDbJava);
    this.appVersionDbJava = appVersionDbJava;
  }

  public void setGitBranch(String gitBranch) {
    this.dirtyFields.add(Fields.gitBranch);
    this.gitBranch = gitBranch;
  }

  public void setGitCommitId(String gitCommitId) {
    this.dirtyFields.add(Fields.gitCommitId);
    this.gitCommitId = gitCommitId;
  }

  public void setGitBuildTime(String gitBuildTime) {
    this.dirtyFields.add(Fields.gitBuildTime);
    this.gitBuildTime = gitBuildTime;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getAppVersionDbC() {
    return appVersionDbC;
  }

  public String getAppVersionDbJava() {
    return appVersionDbJava;
  }

  public String getGitBranch() {
    return gitBranch;
  }

  public String getGitCommitId() {
    return gitCommitId;
  }

  public String getGitBuildTime() {
    return gitBuildTime;
  }

  /**
   * Returns the live set, so changes made through it show up in isDirtyField.
   */
  public EnumSet<Fields> getDirtyFields() {
    return dirtyFields;
  }

}
