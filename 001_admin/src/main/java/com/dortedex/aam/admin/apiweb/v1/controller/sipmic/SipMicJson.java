/*
 * Holds the full JSON view of a SIP microphone: its MAC, name, IP address and registration status,
 * plus twelve function slots. SipMicController uses it both as the GET response and as the PUT
 * body. The slots are separate fields rather than a list, so the JSON keys are func1 through
 * func12 and their positions are fixed. A slot missing from a request body stays null.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

public class SipMicJson {

  /**
   * A PUT body repeats this value, and the path also carries it; the controller forwards both
   * without checking that they match.
   */
  private String mac;
  private String name;
  private RegisteredEnum status;
  private String ipAddress;
  /**
   * Each funcN key comes from its getter and setter pair. Adding or renaming a slot needs the
   * field, getter and setter changed together, or Jackson will not map it.
   */
  private SipMicFuncJson func1;
  private SipMicFuncJson func2;
  private SipMicFuncJson func3;
  private SipMicFuncJson func4;
  private SipMicFuncJson func5;
  private SipMicFuncJson func6;
  private SipMicFuncJson func7;
  private SipMicFuncJson func8;
  private SipMicFuncJson func9;
  private SipMicFuncJson func10;
  private SipMicFuncJson func11;
  private SipMicFuncJson func12;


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

  public SipMicFuncJson getFunc1() {
    return func1;
  }

  public SipMicFuncJson getFunc2() {
    return func2;
  }

  public SipMicFuncJson getFunc3() {
    return func3;
  }

  public SipMicFuncJson getFunc4() {
    return func4;
  }

  public SipMicFuncJson getFunc5() {
    return func5;
  }

  public SipMicFuncJson getFunc6() {
    return func6;
  }

  public SipMicFuncJson getFunc7() {
    return func7;
  }

  public SipMicFuncJson getFunc8() {
    return func8;
  }

  public SipMicFuncJson getFunc9() {
    return func9;
  }

  public SipMicFuncJson getFunc10() {
    return func10;
  }

  public SipMicFuncJson getFunc11() {
    return func11;
  }

  public SipMicFuncJson getFunc12() {
    return func12;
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

  public void setFunc1(final SipMicFuncJson func1) {
    this.func1 = func1;
  }

  public void setFunc2(final SipMicFuncJson func2) {
    this.func2 = func2;
  }

  public void setFunc3(final SipMicFuncJson func3) {
    this.func3 = func3;
  }

  public void setFunc4(final SipMicFuncJson func4) {
    this.func4 = func4;
  }

  public void setFunc5(final SipMicFuncJson func5) {
    this.func5 = func5;
  }

  public void setFunc6(final SipMicFuncJson func6) {
    this.func6 = func6;
  }

  public void setFunc7(final SipMicFuncJson func7) {
    this.func7 = func7;
  }

  public void setFunc8(final SipMicFuncJson func8) {
    this.func8 = func8;
  }

  public void setFunc9(final SipMicFuncJson func9) {
    this.func9 = func9;
  }

  public void setFunc10(final SipMicFuncJson func10) {
    this.func10 = func10;
  }

  public void setFunc11(final SipMicFuncJson func11) {
    this.func11 = func11;
  }

  public void setFunc12(final SipMicFuncJson func12) {
    this.func12 = func12;
  }
}
