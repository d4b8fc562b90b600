/*
 * User record with id, name, login and password; each setter marks its property in dirtyFields so
 * an update can change only the properties the request carried.
 */
package com.dortedex.aam.admin.api.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

public class SecUserJson {

    public enum Fields {
        id,
        name,
        login,
        password,
    }

    /**
     * Every field starts null, so with no setter called all four getters return null and
     * dirtyFields is empty.
     */
    private Integer id;

    private String name;

    private String login;

    private String password;

    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(Integer v) {dirtyFields.add(Fields.id); id = v;}

    public void setName(String v) {dirtyFields.add(Fields.name); name = v;}

    public void setLogin(String v) {dirtyFields.add(Fields.login); login = v;}

    public void setPassword(String v) {dirtyFields.add(Fields.password); password = v;}

    public Integer getId() {return id;}

    public String getName() {return name;}

    public String getLogin() {return login;}

    public String getPassword() {return password;}

    public EnumSet<Fields> getDirtyFields() {return dirtyFields;}
}
