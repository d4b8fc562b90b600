/*
 * Mutable record keyed by virtaddr rather than by an id field. It holds six Integer fields, each
 * with a plain setter and getter.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class MediaRtpPortBase {

    /**
     * The key here is virtaddr marked with IdType.PASSED, whereas most sibling records use an id
     * field marked IDENTITY.
     */
    @Id(type = IdType.PASSED)
    protected Integer virtaddr;

    protected Integer flags;

    protected Integer jbdelay;

    protected Integer jbdepth;

    protected Integer rtcpreportinterval;

    /**
     * longtermglitch's accessors are declared getter first, the reverse of the other fields, but
     * they behave the same way: store and return the value unchanged.
     */
    protected Integer longtermglitch;

    public void setVirtaddr(Integer value) {
        this.virtaddr = value;
    }

    public Integer getVirtaddr() {
        return virtaddr;
    }

    public void setFlags(Integer value) {
        this.flags = value;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setJbdelay(Integer value) {
        this.jbdelay = value;
    }

    public Integer getJbdelay() {
        return jbdelay;
    }

    public void setJbdepth(Integer value) {
        this.jbdepth = value;
    }

    public Integer getJbdepth() {
        return jbdepth;
    }

    public void setRtcpreportinterval(Integer value) {
        this.rtcpreportinterval = value;
    }

    public Integer getRtcpreportinterval() {
        return rtcpreportinterval;
    }

    public Integer getLongtermglitch() {
        return longtermglitch;
    }

    public void setLongtermglitch(Integer longtermglitch) {
        this.longtermglitch = longtermglitch;
    }
}
