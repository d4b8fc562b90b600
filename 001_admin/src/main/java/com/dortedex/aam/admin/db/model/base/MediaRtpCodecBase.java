/*
 * Mutable record of seven Integer fields, with id carrying the mapper's IDENTITY-type @Id marker.
 * Each field has a hand-written getter and setter that pass values through unchanged.
 */
package com.dortedex.aam.admin.db.model.base;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

public class MediaRtpCodecBase {

    /**
     * Every field is a boxed Integer, so each starts as null until set and a getter can return
     * null; unboxing that result into an int throws NullPointerException.
     */
    @Id(type = IdType.IDENTITY)
    protected Integer id;

    protected Integer capabilities;

    protected Integer codec;

    protected Integer packettime;

    protected Integer payloadtype;

    protected Integer priority;

    protected Integer virtaddr;

    /**
     * Setters accept null and any int value; no range is checked here.
     */
    public void setId(Integer value) {
        this.id = value;
    }

    public Integer getId() {
        return id;
    }

    public void setCapabilities(Integer value) {
        this.capabilities = value;
    }

    public Integer getCapabilities() {
        return capabilities;
    }

    public void setCodec(Integer value) {
        this.codec = value;
    }

    public Integer getCodec() {
        return codec;
    }

    public void setPackettime(Integer value) {
        this.packettime = value;
    }

    public Integer getPackettime() {
        return packettime;
    }

    public void setPayloadtype(Integer value) {
        this.payloadtype = value;
    }

    public Integer getPayloadtype() {
        return payloadtype;
    }

    public void setPriority(Integer value) {
        this.priority = value;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setVirtaddr(Integer value) {
        this.virtaddr = value;
    }

    public Integer getVirtaddr() {
        return virtaddr;
    }

}
