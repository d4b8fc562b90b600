/*
 * Declares the reads and writes of zone volume data. getVolumes returns the raw per-zone values,
 * and each setter writes one value for one object, where the object is chosen by a property type
 * and an id and the category by its code. The two reset operations act either on a zone or on the
 * zones inside a zone, in both cases for a single category code.
 */
package com.dortedex.aam.admin.orm.dao;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;

import java.util.Optional;

import lombok.Data;
import lombok.NoArgsConstructor;

public interface ZoneVolumeDao {

    /**
     * The Optional is empty when no row is available for the zone; callers must handle that case
     * and not assume the zone exists.
     */
    Optional<ZoneVolumesRaw> getVolumes(int zoneId);

    /**
     * The four gain setters and setMuted share one shape: objectType together with objectId picks
     * the target, and categoryCode picks which of the five per-category columns is written.
     */
    void setCurrentGainOffset(NetspkEAamPropType objectType, int objectId, int categoryCode, int gainOffset);

    void setDefaultGainOffset(NetspkEAamPropType objectType, int objectId, int categoryCode, int gainOffset);

    void setMinGain(NetspkEAamPropType objectType, int objectId, int categoryCode, int minGain);

    void setMaxGain(NetspkEAamPropType objectType, int objectId, int categoryCode, int maxGain);

    void setMuted(NetspkEAamPropType objectType, int objectId, int categoryCode, int mutedCode);

    void resetVolumeForZone(int zoneId, int categoryCode);

    /**
     * This differs from resetVolumeForZone in that it targets the zones contained in zoneId and
     * not zoneId alone.
     */
    void resetVolumeForZonesInZone(int zoneId, int categoryCode);

    /**
     * One row of {@link #getVolumes(int)}: volume properties of a zone (or of the site, zoneId -1) per category code 0..4
     * (own value and the aggregated value with the suffix Agg).
     */
    @Data
    @NoArgsConstructor
    class ZoneVolumesRaw {
        /**
         * A value of -1 here marks the site row and not a real zone id, so code that looks zones
         * up by this value must treat -1 separately.
         */
        Integer zoneId;
        String zoneName;
        Integer parentZoneId;
        /**
         * Every value comes as a pair: the plain field holds the object's own value and the Agg
         * field holds the aggregated one, and either can be null.
         */
        Integer muted;
        Integer mutedAgg;
        /**
         * The fields for category 0 start here as gofs0, gdef0, gmin0, gmax0 and muted0, each with
         * its Agg twin; categories 1 to 4 repeat the same ten fields in the same order.
         */
        Integer gofs0;
        Integer gofs0Agg;
        Integer gdef0;
        Integer gdef0Agg;
        Integer gmin0;
        Integer gmin0Agg;
        Integer gmax0;
        Integer gmax0Agg;
        Integer muted0;
        Integer muted0Agg;
        Integer gofs1;
        Integer gofs1Agg;
        Integer gdef1;
        Integer gdef1Agg;
        Integer gmin1;
        Integer gmin1Agg;
        Integer gmax1;
        Integer gmax1Agg;
        Integer muted1;
        Integer muted1Agg;
        Integer gofs2;
        Integer gofs2Agg;
        Integer gdef2;
        Integer gdef2Agg;
        Integer gmin2;
        Integer gmin2Agg;
        Integer gmax2;
        Integer gmax2Agg;
        Integer muted2;
        Integer muted2Agg;
        Integer gofs3;
        Integer gofs3Agg;
        Integer gdef3;
        Integer gdef3Agg;
        Integer gmin3;
        Integer gmin3Agg;
        Integer gmax3;
        Integer gmax3Agg;
        Integer muted3;
        Integer muted3Agg;
        Integer gofs4;
        Integer gofs4Agg;
        Integer gdef4;
        Integer gdef4Agg;
        Integer gmin4;
        Integer gmin4Agg;
        Integer gmax4;
        Integer gmax4Agg;
        Integer muted4;
        Integer muted4Agg;
    }
}
