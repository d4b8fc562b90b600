/*
 * Describes the stream a sink is receiving: an optional name, the multicast address and port, and
 * a gain. Setters flag each field in dirtyFields so a caller merging this into existing state can
 * skip fields that were never set.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;

public class AamDevSinkStatJson {
    /**
     * Name may stay null when the playing source cannot be detected; nothing here fills it in.
     */
    @Schema(example = "Stream 1", description = "Name of device sink. It’s optional because there are cases when concrete playing source can’t be detected.")
    private String name;
    @Schema(example = "1.2.3.4", description = "Multicast IP address the sink is listening on")
    private String ipAddress;
    @Schema(example = "2233", description = "Multicast port the sink is listening on")
    private Integer port;
    @Schema(example = "-1000", description = "Gain")
    private Integer gain;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setName(String name){
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setIpAddress(String ipAddress){
        dirtyFields.add(Fields.ipAddress);
        this.ipAddress = ipAddress;
    }

    /**
     * Port is stored as given with no range check, so a null port marks the field dirty but leaves
     * no value to use.
     */
    public void setPort(Integer port){
        dirtyFields.add(Fields.port);
        this.port = port;
    }

    public void setGain(Integer gain){
        dirtyFields.add(Fields.gain);
        this.gain = gain;
    }

    public String getName(){
        return name;
    }

    public String getIpAddress(){
        return ipAddress;
    }

    public Integer getPort(){
        return port;
    }

    public Integer getGain(){
        return gain;
    }

    public EnumSet<Fields> getDirtyFields(){
        return dirtyFields;
    }

    public enum Fields
    {
        name,
        ipAddress,
        port,
        gain
    }
}
