/*
 * Holds the settings of an RTP source, the object nested under rtp in a source's JSON. It carries
 * a multicast group and listening port, an origin address and port, a dropout time and a list of
 * payload types, each with a flag for whether an address is used. It uses the same dirty-field
 * scheme as the enclosing source: every setter marks its property before storing the value, so an
 * update can skip whatever the request body did not contain.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

public class SourceTypeRtpJson {

  @Schema(example = "4343", description = "Maximum time of data drop out when source is pronounced as inactive")
  private Integer dropoutTime;

  @Schema(example = "244.32.43.22", description = "UDP requested multicast group if valid IP address")
  private String multicastIpAddr;

  @Schema(example = "1234", description = "UDP listening port")
  private Integer listeningPort;

  @Schema(example = "11.20.10.20", description = "Used for verification peer data stream if valid IP address")
  private String originIpAddr;

  /**
   * This is an Integer, so a missing port stays null rather than 0. The schema treats 0 as not
   * set, which is a different value from null.
   */
  @Schema(example = "2233", description = "Used for verification peer UDP port of data stream if not 0")
  private Integer originPort;

  @Schema(description = "Nested RTP payload type JSON")
  @JsonInclude(value = JsonInclude.Include.NON_NULL)
  private List<RtpPayloadTypeJson> payloadTypes;

  /**
   * Primitive booleans start false, so an omitted flag reads as false and is not marked dirty.
   * isDirtyField is how a caller tells an explicit false from no value.
   */
  @Schema(example = "false", description = "Related to multicastIpAddr. When false then such address will not be used")
  private boolean useMulticastIpAddr;

  @Schema(example = "false", description = "Related to originIpAddr. When false then such address will not be used")
  private boolean useOriginIpAddr;

  /**
   * Ignored in JSON both as a field and, through the shared property name, through getDirtyFields.
   */
  @JsonIgnore
  private EnumSet<SourceTypeRtpJson.Fields> dirtyFields = EnumSet.noneOf(SourceTypeRtpJson.Fields.class);

  @JsonIgnore
  public boolean isDirtyField(SourceTypeRtpJson.Fields field) {
    return dirtyFields.contains(field);
  }

  public enum Fields {
    dropoutTime,
    multicastIpAddr,
    listeningPort,
    originIpAddr,
    originPort,
    payloadTypes,
    useMulticastIpAddr,
    useOriginIpAddr
  }

  public void setDropoutTime(Integer dropoutTime) {
    this.dirtyFields.add(Fields.dropoutTime);
    this.dropoutTime = dropoutTime;
  }

  public void setMulticastIpAddr(String multicastIpAddr) {
    this.dirtyFields.add(Fields.multicastIpAddr);
    this.multicastIpAddr = multicastIpAddr;
  }

  public void setListeningPort(Integer listeningPort) {
    this.dirtyFields.add(Fields.listeningPort);
    this.listeningPort = listeningPort;
  }

  public void setOriginIpAddr(String originIpAddr) {
    this.dirtyFields.add(Fields.originIpAddr);
    this.originIpAddr = originIpAddr;
  }

  public void setOriginPort(Integer originPort) {
    this.dirtyFields.add(Fields.originPort);
    this.originPort = originPort;
  }

  /**
   * Stores the caller's list itself. A null passed here is still recorded in dirtyFields as a
   * change.
   */
  public void setPayloadTypes(List<RtpPayloadTypeJson> payloadTypes) {
    this.dirtyFields.add(Fields.payloadTypes);
    this.payloadTypes = payloadTypes;
  }

  public void setUseMulticastIpAddr(boolean useMulticastIpAddr) {
    this.dirtyFields.add(Fields.useMulticastIpAddr);
    this.useMulticastIpAddr = useMulticastIpAddr;
  }

  public void setUseOriginIpAddr(boolean useOriginIpAddr) {
    this.dirtyFields.add(Fields.useOriginIpAddr);
    this.useOriginIpAddr = useOriginIpAddr;
  }

  public Integer getDropoutTime() {
    return dropoutTime;
  }

  public String getMulticastIpAddr() {
    return multicastIpAddr;
  }

  public Integer getListeningPort() {
    return listeningPort;
  }

  public String getOriginIpAddr() {
    return originIpAddr;
  }

  public Integer getOriginPort() {
    return originPort;
  }

  public List<RtpPayloadTypeJson> getPayloadTypes() {
    return payloadTypes;
  }

  public boolean isUseMulticastIpAddr() {
    return useMulticastIpAddr;
  }

  public boolean isUseOriginIpAddr() {
    return useOriginIpAddr;
  }

  /**
   * Returns the live set, not a copy.
   */
  public EnumSet<Fields> getDirtyFields() {
    return dirtyFields;
  }

}
