/*
 * Defines inclusive bounds for volume offset, aggregate and limit values, with clamping helpers
 * for offset and aggregate and range checks for offset and limit.
 */
package com.dortedex.aam.admin.util;

public class VolumeUtils {

    public static final int MIN_VOL_OFS = -9600;
    public static final int MAX_VOL_OFS = 9600;

    public static final int MIN_VOL_AGG = -9600;
    public static final int MAX_VOL_AGG = 0;

    public static final int MIN_VOL_LIM = -9600;
    public static final int MAX_VOL_LIM = 0;

    /**
     * Clamps the offset to the bounds. For example, -10000 becomes -9600, 12000 becomes 9600, and
     * 500 is unchanged.
     */
    public static int coerceVolOfs(int volOfs) {
        if (volOfs < MIN_VOL_OFS) return MIN_VOL_OFS;
        return Math.min(volOfs, MAX_VOL_OFS);
    }

    public static int coerceVolAgg(int volAgg) {
        if (volAgg < MIN_VOL_AGG) return MIN_VOL_AGG;
        // An aggregate value can never be positive, so 300 becomes 0.
        return Math.min(volAgg, MAX_VOL_AGG);
    }

    public static boolean volOffsetInRange(int volOfs) {
        return volOfs >= MIN_VOL_OFS && volOfs <= MAX_VOL_OFS;
    }

    public static boolean volLimitInRange(int volLim) {
        return volLim >= MIN_VOL_LIM && volLim <= MAX_VOL_LIM;
    }

}
