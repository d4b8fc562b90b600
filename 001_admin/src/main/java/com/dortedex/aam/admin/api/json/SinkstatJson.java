/*
 * Snapshot of one sink's stream statistics: addressing, gain and mute, counters, timing and stream
 * type. Each setter stores its value and adds the matching Fields constant to dirtyFields, which
 * Jackson reaches during deserialization, so the set lists exactly the properties the JSON
 * carried. Readers use the plain getters for values and isDirtyField to separate a missing value
 * from one sent as null.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamStreamType;

import java.util.Date;
import java.util.EnumSet;

public class SinkstatJson {

    /**
     * Constants match the field names exactly, case included, so sinkid and streamType are spelled
     * as the properties are; adding a field needs a constant, a setter and a getter together.
     */
    public enum Fields {
        sinkid,
        sourceid,
        gain,
        mute,
        ipaddr,
        latency,
        rx,
        lost,
        resync,
        overrun,
        underrun,
        correction,
        avrdelay,
        connecttime,
        updatetime,
        streamType,
    }

    /**
     * All fields are boxed, enum or Date, so each stays null until set; mute has three states:
     * null, true and false.
     */
    private Integer sinkid;
    private Integer sourceid;
    private Integer gain;
    private Boolean mute;
    private String ipaddr;
    private Integer latency;
    private Integer rx;
    private Integer lost;
    private Integer resync;
    private Integer overrun;
    private Integer underrun;
    private Integer correction;
    private Integer avrdelay;
    private Date connecttime;
    private Date updatetime;
    private NetspkEAamStreamType streamType;

    /**
     * Kept out of JSON; a fresh object reports every constant as clean.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    /**
     * Setters do no conversion or check; e.g. setRx(null) leaves rx null yet
     * isDirtyField(Fields.rx) becomes true.
     */
    public void setSinkid(Integer v) {dirtyFields.add(Fields.sinkid); sinkid = v;}

    public void setSourceid(Integer v) {dirtyFields.add(Fields.sourceid); sourceid = v;}

    public void setGain(Integer v) {dirtyFields.add(Fields.gain); gain = v;}

    public void setMute(Boolean v) {dirtyFields.add(Fields.mute); mute = v;}

    public void setIpaddr(String v) {dirtyFields.add(Fields.ipaddr); ipaddr = v;}

    public void setLatency(Integer v) {dirtyFields.add(Fields.latency); latency = v;}

    public void setRx(Integer v) {dirtyFields.add(Fields.rx); rx = v;}

    public void setLost(Integer v) {dirtyFields.add(Fields.lost); lost = v;}

    public void setResync(Integer v) {dirtyFields.add(Fields.resync); resync = v;}

    public void setOverrun(Integer v) {dirtyFields.add(Fields.overrun); overrun = v;}

    public void setUnderrun(Integer v) {dirtyFields.add(Fields.underrun); underrun = v;}

    public void setCorrection(Integer v) {dirtyFields.add(Fields.correction); correction = v;}

    public void setAvrdelay(Integer v) {dirtyFields.add(Fields.avrdelay); avrdelay = v;}

    public void setConnecttime(Date v) {dirtyFields.add(Fields.connecttime); connecttime = v;}

    public void setUpdatetime(Date v) {dirtyFields.add(Fields.updatetime); updatetime = v;}

    public void setStreamType(NetspkEAamStreamType v) {dirtyFields.add(Fields.streamType); streamType = v;}

    public Integer getSinkid() {return sinkid;}

    public Integer getSourceid() {return sourceid;}

    public Integer getGain() {return gain;}

    public Boolean getMute() {return mute;}

    public String getIpaddr() {return ipaddr;}

    public Integer getLatency() {return latency;}

    public Integer getRx() {return rx;}

    public Integer getLost() {return lost;}

    public Integer getResync() {return resync;}

    public Integer getOverrun() {return overrun;}

    public Integer getUnderrun() {return underrun;}

    public Integer getCorrection() {return correction;}

    public Integer getAvrdelay() {return avrdelay;}

    public Date getConnecttime() {return connecttime;}

    public Date getUpdatetime() {return updatetime;}

    public NetspkEAamStreamType getStreamType() {return streamType;}

    /**
     * Returns the live set rather than a copy.
     */
    public EnumSet<Fields> getDirtyFields() {return dirtyFields;}
}
