/*
 * Request body for PUT /webapi/v1/sinks/{sinkId}/volume, carrying a volume and a muted flag held
 * as an enum. Either is null when it is left out of the JSON.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDefaultBool;

public class SinkVolumePropJson {
  private Integer volume;
  private NetspkEAamDefaultBool muted;

  public Integer getVolume() {
    return volume;
  }

  public NetspkEAamDefaultBool getMuted() {
    return muted;
  }

  public void setVolume(final Integer volume) {
    this.volume = volume;
  }

  public void setMuted(final NetspkEAamDefaultBool muted) {
    this.muted = muted;
  }
}
