/*
 * Carries one notification message as three mutable values: an integer notification code, an
 * action string and a map of named data values.
 */
package com.dortedex.aam.admin.notification;

import java.util.Map;

public class DbEvent {

  // NetspkEAamNotify code
  private Integer notification;

  /**
   * The action is kept as free text; no values are checked here.
   */
  private String action;

  /**
   * setData stores the given map reference itself, so later changes made through that map are
   * visible through getData.
   */
  private Map<String, Object> data;

  public Integer getNotification() {
    return notification;
  }

  public String getAction() {
    return action;
  }

  public Map<String, Object> getData() {
    return data;
  }

  public void setNotification(Integer notification) {
    this.notification = notification;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setData(Map<String, Object> data) {
    this.data = data;
  }
}
