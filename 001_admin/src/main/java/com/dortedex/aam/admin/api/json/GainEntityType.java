/*
 * Declares five constants, ZONE_PROP_SOURCE through SINK_STAT, with no fields or behaviour.
 */
package com.dortedex.aam.admin.api.json;

public enum GainEntityType {
    ZONE_PROP_SOURCE,
    SINK,
    SOURCE,
    ZONE_PROP,
    SINK_STAT
}
