/*
 * Jackson target for JSON payloads on the "subscribe" channel, which use single-letter upper-case
 * keys. PgListener reads T as a table name for routing, K as the record id and E as an operation
 * code. The other fields are only carried.
 */
package com.dortedex.aam.admin.notification;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SubscribeEvent {

  @JsonProperty("N")
  private Integer N;

  // event type
  @JsonProperty("E")
  private Integer E;

  // table
  @JsonProperty("T")
  private String T;

  @JsonProperty("C")
  private Integer C;

  @JsonProperty("K")
  private Integer K;

  @JsonProperty("I")
  private Integer I;

  @JsonProperty("S")
  private String S;

  public Integer getN() {
    return N;
  }

  public Integer getE() {
    return E;
  }

  public String getT() {
    return T;
  }

  public Integer getC() {
    return C;
  }

  public Integer getK() {
    return K;
  }

  public Integer getI() {
    return I;
  }

  public String getS() {
    return S;
  }

  /**
   * The setters are annotated as well; without this, Jackson derives lower-case names such as "n"
   * from the accessors and they would not match the upper-case keys.
   */
  @JsonProperty("N")
  public void setN(Integer N) {
    this.N = N;
  }

  @JsonProperty("E")
  public void setE(Integer E) {
    this.E = E;
  }

  @JsonProperty("T")
  public void setT(String T) {
    this.T = T;
  }

  @JsonProperty("C")
  public void setC(Integer C) {
    this.C = C;
  }

  @JsonProperty("K")
  public void setK(Integer K) {
    this.K = K;
  }

  @JsonProperty("I")
  public void setI(Integer I) {
    this.I = I;
  }

  @JsonProperty("S")
  public void setS(String S) {
    this.S = S;
  }
}
