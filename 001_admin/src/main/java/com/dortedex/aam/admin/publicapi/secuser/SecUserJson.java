/*
 * Public account shape for the secuser endpoints that records, alongside its four values, which of
 * them were assigned through a setter. Jackson deserializes through these setters and skips
 * properties that are absent from the body. As a result, the dirty set tells a property the client
 * omitted apart from one it sent, even one sent as null.
 */
package com.dortedex.aam.admin.publicapi.secuser;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.EnumSet;

public class SecUserJson {

    private String id;
    private String name;
    private String login;
    private String password;

    /**
     * Kept out of JSON; getDirtyFields hands out this live set, not a copy.
     */
    @JsonIgnore
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public enum Fields {
        id, name, login, password
    }

    public void setId(String id) {
        dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setName(String name) {
        dirtyFields.add(Fields.name);
        this.name = name;
    }

    public void setLogin(String login) {
        dirtyFields.add(Fields.login);
        this.login = login;
    }

    public void setPassword(String password) {
        dirtyFields.add(Fields.password);
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }
}
