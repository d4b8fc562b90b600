/*
 * Registration state of a SIP microphone, carried as status.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

public enum RegisteredEnum {
  REGISTERED, UNREGISTERED
}
