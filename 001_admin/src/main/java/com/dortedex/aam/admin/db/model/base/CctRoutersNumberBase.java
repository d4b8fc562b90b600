/*
 * Holds one numbered routing entry, tied to a router only through the routerid key, as nullable
 * fields with plain accessors. paddbegin, paddend and prefixnum hold text, while removefrombegin,
 * removefromend and digitsafter hold counts. No code here applies any of them to a number; they
 * are only stored and returned. The destination is again split into destId and destType.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class CctRoutersNumberBase {

    /**
     * Unique identifier<br/>
     */
    @Id(type = IdType.IDENTITY)
    protected Integer id;

    /**
     * As with the router's default destination, the id and type are set separately and never
     * checked against each other.
     */
    protected Integer destId;

    protected Integer destType;

    protected Integer digitsafter;

    /**
     * Null is accepted here as well as any text. The setter stores the argument as given.
     */
    protected String paddbegin;

    protected String paddend;

    protected String prefixnum;

    /**
     * Only stored. This class does not sort or compare entries by priority.
     */
    protected Integer priority;

    /**
     * Free text with no length limit in this class.
     */
    protected String pusercomment;

    /**
     * The counts are not checked against any string length. For example, 5 is stored even when
     * prefixnum holds only three characters.
     */
    protected Integer removefrombegin;

    protected Integer removefromend;

    /**
     * A plain Integer key. The class holds no router object and does not check that the router
     * exists.
     */
    protected Integer routerid;

    protected Integer scheme;

    protected Integer subtype;

    /**
     * An Integer key or code that is stored without interpretation.
     */
    protected Integer timecond;

    protected Integer tone;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return this.id;
    }

    public void setDestId(Integer destId) {
        this.destId = destId;
    }

    public Integer getDestId() {
        return this.destId;
    }

    public void setDestType(Integer destType) {
        this.destType = destType;
    }

    public Integer getDestType() {
        return this.destType;
    }

    public void setDigitsafter(Integer digitsafter) {
        this.digitsafter = digitsafter;
    }

    public Integer getDigitsafter() {
        return this.digitsafter;
    }

    public void setPaddbegin(String paddbegin) {
        this.paddbegin = paddbegin;
    }

    public String getPaddbegin() {
        return this.paddbegin;
    }

    public void setPaddend(String paddend) {
        this.paddend = paddend;
    }

    public String getPaddend() {
        return this.paddend;
    }

    public void setPrefixnum(String prefixnum) {
        this.prefixnum = prefixnum;
    }

    public String getPrefixnum() {
        return this.prefixnum;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public void setPusercomment(String pusercomment) {
        this.pusercomment = pusercomment;
    }

    public String getPusercomment() {
        return this.pusercomment;
    }

    public void setRemovefrombegin(Integer removefrombegin) {
        this.removefrombegin = removefrombegin;
    }

    public Integer getRemovefrombegin() {
        return this.removefrombegin;
    }

    public void setRemovefromend(Integer removefromend) {
        this.removefromend = removefromend;
    }

    public Integer getRemovefromend() {
        return this.removefromend;
    }

    public void setRouterid(Integer routerid) {
        this.routerid = routerid;
    }

    public Integer getRouterid() {
        return this.routerid;
    }

    public void setScheme(Integer scheme) {
        this.scheme = scheme;
    }

    public Integer getScheme() {
        return this.scheme;
    }

    public void setSubtype(Integer subtype) {
        this.subtype = subtype;
    }

    public Integer getSubtype() {
        return this.subtype;
    }

    public void setTimecond(Integer timecond) {
        this.timecond = timecond;
    }

    public Integer getTimecond() {
        return this.timecond;
    }

    public void setTone(Integer tone) {
        this.tone = tone;
    }

    public Integer getTone() {
        return this.tone;
    }
}
