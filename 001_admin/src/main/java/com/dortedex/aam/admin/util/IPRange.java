/*
 * Holds an IP range as a base address string plus a size, and formats it as text.
 */
package com.dortedex.aam.admin.util;

public class IPRange {
    public String base;
    public int size;

    public IPRange(String base, int size) {
        this.base = base;
        this.size = size;
    }

    @Override
    public String toString() {
        if( base.contains(":")) {
            return IPRangeUtil.ipV6RangeToString(base, size);
        } else {
            return IPRangeUtil.ipV4RangeToString(base, size);
        }
    }

}
