/*
 * Holds only a password for a global user update, with setPassword recording in dirtyFields that
 * it was sent, including as null.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

public class SecUserGlobalJson {

    public enum Fields {
        password,
    }

    /**
     * Null both when absent and when sent as null; isDirtyField tells the two apart.
     */
    private String password;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setPassword(String v) {dirtyFields.add(Fields.password); password = v;}

    public String getPassword() {return password;}

    public EnumSet<Fields> getDirtyFields() {return dirtyFields;}
}
