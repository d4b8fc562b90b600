/*
 * Request body carrying sink ids for bulk calls; because it is a Set, duplicate ids collapse to
 * one.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sink;

import java.util.Set;

public class SinksBulkJson {

  private Set<Integer> sinkIds;

  public Set<Integer> getSinkIds() {
    return sinkIds;
  }

  public void setSinkIds(final Set<Integer> sinkIds) {
    this.sinkIds = sinkIds;
  }

}
