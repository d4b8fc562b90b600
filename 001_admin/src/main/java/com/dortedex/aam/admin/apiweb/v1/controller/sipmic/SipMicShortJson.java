/*
 * Holds the summary returned by the microphone list endpoint: the same identity and status fields
 * as SipMicJson, without the twelve function slots.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

public class SipMicShortJson {

  private String mac;
  private String name;
  private RegisteredEnum status;
  private String ipAddress;


  public String getMac() {
    return mac;
  }

  public String getName() {
    return name;
  }

  public RegisteredEnum getStatus() {
    return status;
  }

  public String getIpAddress() {
    return ipAddress;
  }


  public void setMac(final String mac) {
    this.mac = mac;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public void setStatus(final RegisteredEnum status) {
    this.status = status;
  }

  public void setIpAddress(final String ipAddress) {
    this.ipAddress = ipAddress;
  }
}
