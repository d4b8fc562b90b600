/*
 * Sink identity plus its list of zones, with setters recording sent properties in dirtyFields so
 * callers can apply partial updates.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;
import java.util.List;

public class SinkJson {
    public enum Fields {id, name, zones, }
    private Integer id;
    private String name;
    private List<ZoneShortJson> zones;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(Integer v) {dirtyFields.add(Fields.id); id = v;}

    public void setName(String v) {dirtyFields.add(Fields.name); name = v;}

    /**
     * Stores the list reference as given and marks zones dirty even for null or an empty list.
     */
    public void setZones(List<ZoneShortJson> v) {dirtyFields.add(Fields.zones); zones = v;}

    public Integer getId() {return id;}

    public String getName() {return name;}

    public List<ZoneShortJson> getZones() {return zones;}

    public EnumSet<Fields> getDirtyFields() {return dirtyFields;}

}
