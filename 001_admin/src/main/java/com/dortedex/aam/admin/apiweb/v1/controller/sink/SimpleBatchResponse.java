/*
 * Response for the batch zone-assignment endpoints that lists the sink ids that succeeded.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import java.util.ArrayList;
import java.util.List;

public class SimpleBatchResponse {
  /**
   * Starts as an empty list so callers can add ids to it directly.
   */
  private List<Integer> successfulIds = new ArrayList<>();

  public List<Integer> getSuccessfulIds() {
    return successfulIds;
  }

  public void setSuccessfulIds(final List<Integer> successfulIds) {
    this.successfulIds = successfulIds;
  }
}
