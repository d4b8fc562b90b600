/*
 * Public JSON view of one device, with its sinks as nested AamDevSinkJson entries. As in the sink
 * class, every setter records its Fields constant in dirtyFields before storing the value. Once
 * Jackson has filled an instance through its setters, the set tells which properties the input
 * actually named, even when their value was null. isDirtyField and getDirtyFields expose that set
 * for partial updates.
 */
package com.dortedex.aam.admin.publicapi.device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamDevType;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.EnumSet;
import java.util.List;

public class DeviceJson {
    
    /**
     * Fields that were set, used to tell apart absent values in partial updates
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @Schema(example = "00:0a:95:9d:68:05", description = "MAC address. Unique ID of device (we can’t use DB ID because it comes from "
            + "2 tables but the mac is unique and it’s pairing key between the tables)")
    private String mac;

    @Schema(example = "Name5", description = "Custom name of device")
    private String name;

    @Schema(example = "Name dis 5", description = "Name of device as automatically discovered")
    private String nameDis;

    @Schema(example = "1.2.3.5", description = "IP address")
    private String ipAddress;

    @Schema(example = "C2005", description = "Type. Possible values: C1004_E, C2005, C3003_E, C8033, C8210")
    private NetspkEAamDevType type;

    @Schema(example = "STREAMING", description = "Read only status. Possible values: UNMANAGED, OFFLINE, NO_LICENCE, FACTORY_DEFAULTS, "
            + "UNAUTHORIZED, SYNCHRONIZED, STREAMING, MANAGED. To switch from/to UNMANAGED "
            + "status please use the '/webapi/v1/assignedDevices' endpoint. Note: MANAGED "
            + "means all types except UNMANAGED")
    private NetspkEAamStatus status;

    @Schema(example = "1.2.33", description = "Firmware version")
    private String fwVersion;

    /**
     * NON_NULL drops sinks from the output when the list is null, so such a device shows no sinks
     * key at all rather than null. An empty list is still written.
     */
    @Schema(description = "Children under device. It’s null for UNMANAGED devices.")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<AamDevSinkJson> sinks;

    public void setMac(String mac) {
        dirtyFields.add(Fields.mac);
        this.mac = mac;
    }

    public void setName(String name) {
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setNameDis(String nameDis) {
        dirtyFields.add(Fields.nameDis);
        this.nameDis = nameDis;
    }

    public void setIpAddress(String ipAddress) {
        dirtyFields.add(Fields.ipAddress);
        this.ipAddress = ipAddress;
    }

    public void setType(NetspkEAamDevType type) {
        dirtyFields.add(Fields.type);
        this.type = type;
    }

    public void setStatus(NetspkEAamStatus status) {
        dirtyFields.add(Fields.status);
        this.status = status;
    }

    public void setFwVersion(String fwVersion) {
        dirtyFields.add(Fields.fwVersion);
        this.fwVersion = fwVersion;
    }

    /**
     * Marks sinks dirty even for an empty or null list, so a body with "sinks": [] differs from
     * one that omits the key.
     */
    public void setSinks(List<AamDevSinkJson> sinks) {
        dirtyFields.add(Fields.sinks);
        this.sinks = sinks;
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public DeviceJson() {
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getNameDis() {
        return nameDis;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public NetspkEAamDevType getType() {
        return type;
    }

    public NetspkEAamStatus getStatus() {
        return status;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public List<AamDevSinkJson> getSinks() {
        return sinks;
    }

    /**
     * Constants mirror the property names one to one. Adding a property needs a constant here and
     * a setter that adds it.
     */
    public enum Fields {
        mac,
        name,
        nameDis,
        ipAddress,
        type,
        status,
        fwVersion,
        sinks
    }
}
