/*
 * Response body for GET /webapi/v1/sinks/{sinkId}/playing, describing one sink together with the
 * source it is linked to. It is a plain bean whose getters and setters let the JSON mapper read
 * and fill it. It has no logic or validation, so any field that SinkService leaves unset is
 * serialized as null.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

public class PlayingSinkJson {
  private Integer id;
  private String sinkName;
  private String deviceName;
  /**
   * The linked source is flattened into separate id and name fields rather than a nested object.
   */
  private Integer sourceId;
  private String sourceName;
  /**
   * Two separate volume values are held here. The bean neither relates nor checks them, so any
   * link between them is set by whoever fills it.
   */
  private Integer calibrationVolume;
  private Integer finalVolume;
  /**
   * Muted is an enum rather than a boolean, so it serializes as the enum constant and can also be
   * null.
   */
  private NetspkEAamDefaultBool muted;
  private NetspkEAamSourceCategory category;
  private NetspkEAamSourceType sourceType;

  public Integer getId() {
    return id;
  }

  public String getSinkName() {
    return sinkName;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public Integer getSourceId() {
    return sourceId;
  }

  public String getSourceName() {
    return sourceName;
  }

  public Integer getCalibrationVolume() {
    return calibrationVolume;
  }

  public Integer getFinalVolume() {
    return finalVolume;
  }

  public NetspkEAamDefaultBool getMuted() {
    return muted;
  }

  public NetspkEAamSourceCategory getCategory() {
    return category;
  }

  public NetspkEAamSourceType getSourceType() {
    return sourceType;
  }

  public void setId(final Integer id) {
    this.id = id;
  }

  public void setSinkName(final String sinkName) {
    this.sinkName = sinkName;
  }

  public void setDeviceName(final String deviceName) {
    this.deviceName = deviceName;
  }

  public void setSourceId(final Integer sourceId) {
    this.sourceId = sourceId;
  }

  public void setSourceName(final String sourceName) {
    this.sourceName = sourceName;
  }

  public void setCalibrationVolume(final Integer calibrationVolume) {
    this.calibrationVolume = calibrationVolume;
  }

  public void setFinalVolume(final Integer finalVolume) {
    this.finalVolume = finalVolume;
  }

  public void setMuted(final NetspkEAamDefaultBool muted) {
    this.muted = muted;
  }

  public void setCategory(final NetspkEAamSourceCategory category) {
    this.category = category;
  }

  public void setSourceType(final NetspkEAamSourceType sourceType) {
    this.sourceType = sourceType;
  }
}
