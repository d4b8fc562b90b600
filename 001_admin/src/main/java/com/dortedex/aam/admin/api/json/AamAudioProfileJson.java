/*
 * Carries an audio profile's id and name, and records in an enum set which of them a setter has
 * touched, so code applying the object can tell a field set to null from one never set.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

public class AamAudioProfileJson {
    private Integer id;
    private String name;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(Integer id){
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(String name){
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public Integer getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public EnumSet<Fields> getDirtyFields(){
        return dirtyFields;
    }

    public enum Fields
    {
        name,
        id
    }
}
