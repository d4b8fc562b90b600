/*
 * A deprecated plain model of the nn_users table: a UUID id and eleven other columns in nullable
 * fields, each with a getter and setter, plus a toString that lists every field.
 */
package com.dortedex.aam.admin.auxil.dao;

import cz.nn.nnmapper.Id;
import cz.nn.nnmapper.IdType;

import java.time.LocalDateTime;
import java.util.UUID;

/**
 * Model class representing table nn_users
 */
@Deprecated
public class NnUsersBase {

    /**
     * The id uses IdType.PASSED, unlike the identity id in Locking.
     */
    @Id(type = IdType.PASSED)
    protected UUID id;
    /**
     * NnUsers redeclares this field and the modified field below with their own column settings,
     * so on an NnUsers instance these two base fields stay unused.
     */
    protected LocalDateTime created;
    protected String email;
    /**
     * Boolean wrappers here and for sysadmin and validated can be null, which is distinct from
     * false.
     */
    protected Boolean enabled;
    protected String locale;
    protected LocalDateTime modified;
    protected String name;
    protected String password;
    protected Boolean sysadmin;
    protected String username;
    protected Boolean validated;
    protected String validationKey;

    public UUID getId() {
        return this.id;
    }

    public LocalDateTime getCreated() {
        return this.created;
    }

    public String getEmail() {
        return this.email;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public String getLocale() {
        return this.locale;
    }

    public LocalDateTime getModified() {
        return this.modified;
    }

    public String getName() {
        return this.name;
    }

    public String getPassword() {
        return this.password;
    }

    public Boolean getSysadmin() {
        return this.sysadmin;
    }

    public String getUsername() {
        return this.username;
    }

    public Boolean getValidated() {
        return this.validated;
    }

    public String getValidationKey() {
        return this.validationKey;
    }

    public void setId(final UUID id) {
        this.id = id;
    }

    public void setCreated(final LocalDateTime created) {
        this.created = created;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public void setModified(final LocalDateTime modified) {
        this.modified = modified;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setSysadmin(final Boolean sysadmin) {
        this.sysadmin = sysadmin;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setValidated(final Boolean validated) {
        this.validated = validated;
    }

    public void setValidationKey(final String validationKey) {
        this.validationKey = validationKey;
    }

    /**
     * Calls the getters rather than reading the fields, so any subclass overrides show up in the
     * text; the password value is included like every other field.
     */
    @Override
    public String toString() {
        return "NnUsersBase(id=" + this.getId() + ", created=" + this.getCreated() + ", email=" + this.getEmail() + ", " +
            "enabled=" + this.getEnabled() + ", locale=" + this.getLocale() + ", modified=" + this.getModified() + ", " +
            "name=" + this.getName() + ", password=" + this.getPassword() + ", sysadmin=" + this.getSysadmin() + ", " +
            "username=" + this.getUsername() + ", validated=" + this.getValidated() + ", validationKey=" + this.getValidationKey() + ")";
    }

}
