/*
 * Carries one sink of a device as JSON and remembers which properties were assigned. Each setter
 * adds its matching Fields constant to dirtyFields before storing the value. After Jackson binds a
 * request body through these setters, the set holds exactly the properties present in the input,
 * null ones included, while absent ones stay out. isDirtyField and getDirtyFields let a partial
 * update skip the untouched ones.
 */
package com.dortedex.aam.admin.publicapi.device;

import com.dortedex.aam.admin.api.json.AamDevSinkStatJson;
import com.dortedex.aam.admin.api.json.ZoneShortJson;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

public class AamDevSinkJson {
    @Schema(example = "123", description = "Id of device sink")
    private String id;

    /**
     * Name
     */
    @Schema(example = "Sink 123", description = "Name of device sink. It is obtained by site API request.")
    private String name;

    /**
     * Stored as an Integer so it can be null. For example, -500 means -5 dB, and the documented
     * range runs from -9500 (-95 dB) up to 0.
     */
    @Schema(example = "-500", description = "Output gain of the speaker in 0.01 * [dB] units in range < -9500, 0>")
	private Integer outputGain;

    private AamDevSinkStatJson stream;

    @Schema(example = "false", description = "Read only value whether sink has assigned a zone. It’s possible to filter out devices without zones "
            + "but when more sinks present in a device this provide ability to distinguish which concrete sink hasn’t zone.")
    private boolean inZone;

    /**
     * With NON_NULL, zones is left out of the output when it is null; an empty list is still
     * written.
     */
    @Schema(description = "Assigned zones")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<ZoneShortJson> zones;

    /**
     * Fields that were set, used to tell apart absent values in partial updates
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public AamDevSinkJson() {
    }

    public void setId(String id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(String name) {
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setOutputGain(Integer outputGain) {
        dirtyFields.add(Fields.outputGain);
        this.outputGain = outputGain;
    }

    public void setStream(AamDevSinkStatJson stream) {
        dirtyFields.add(Fields.stream);
        this.stream = stream;
    }

    public void setInZone(boolean inZone) {
        dirtyFields.add(Fields.inZone);
        this.inZone = inZone;
    }

    public void setZones(List<ZoneShortJson> zones) {
        dirtyFields.add(Fields.zones);
        this.zones = zones;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getOutputGain() {
        return outputGain;
    }

    public AamDevSinkStatJson getStream() {
        return stream;
    }

    public boolean isInZone() {
        return inZone;
    }

    public List<ZoneShortJson> getZones() {
        return zones;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }

    /**
     * Each constant is spelled like the property it stands for. A new property needs its own
     * constant here and a setter that records it.
     */
    public enum Fields {
        id,
        name,
        outputGain,
        stream,
        inZone,
        zones
    }
}
