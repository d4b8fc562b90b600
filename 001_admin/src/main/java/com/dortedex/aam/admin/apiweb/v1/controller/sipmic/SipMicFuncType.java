/*
 * Lists the two actions a microphone function slot can perform.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

public enum SipMicFuncType {
  CALL_TO_ZONE, PLAY_CLIP
}
