/*
 * Describes an asynchronous job (identity, timestamps as strings, status, cancel flag, operation
 * name, lock names, and request and result JSON) and records which properties a setter assigned.
 * Lombok generates equals and hashCode from every field except dirtyFields. So two instances with
 * the same values compare equal whatever setters ran on them.
 */
package com.dortedex.aam.admin.api.json;

import com.dortedex.aam.admin.util.AsyncJobStatus;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.JsonNode;

import lombok.EqualsAndHashCode;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

/**
 * The generated hashCode reads mutable fields such as status and locks. Changing a JobJson after
 * putting it in a HashSet, or using it as a HashMap key, leaves it in the wrong bucket.
 */
@EqualsAndHashCode
public class JobJson {
    private UUID id;
    private String createdAt;
    private String modifiedAt;
    private String expireIn;
    private AsyncJobStatus status;
    /**
     * active is a primitive that defaults to false, while cancel is a Boolean that can be null;
     * isDirtyField(active) shows whether false was actually set.
     */
    private boolean active;
    private Boolean cancel;
    private String operation;
    /**
     * Compared by Set equality, so the order of lock names never affects equals.
     */
    private Set<String> locks;
    /**
     * Arbitrary JSON trees kept as JsonNode, so no fixed shape is imposed; equality compares their
     * content.
     */
    private JsonNode requestInfo;
    private JsonNode resultInfo;

    @JsonIgnore
    @EqualsAndHashCode.Exclude
    private EnumSet<Fields> dirtyFields = EnumSet.noneOf(Fields.class);

    public enum Fields {
        id, createdAt, modifiedAt, expireIn, status, active, cancel, operation, locks, requestInfo, resultInfo
    }

    @JsonIgnore
    public boolean isDirtyField(Fields field) {
        return dirtyFields.contains(field);
    }

    public void setId(UUID id) {
        this.dirtyFields.add(Fields.id);
        this.id = id;
    }

    public void setCreatedAt(String createdAt) {
        this.dirtyFields.add(Fields.createdAt);
        this.createdAt = createdAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.dirtyFields.add(Fields.modifiedAt);
        this.modifiedAt = modifiedAt;
    }

    public void setExpireIn(String expireIn) {
        this.dirtyFields.add(Fields.expireIn);
        this.expireIn = expireIn;
    }

    public void setStatus(AsyncJobStatus status) {
        this.dirtyFields.add(Fields.status);
        this.status = status;
    }

    public void setActive(boolean active) {
        this.dirtyFields.add(Fields.active);
        this.active = active;
    }

    public void setCancel(Boolean cancel) {
        this.dirtyFields.add(Fields.cancel);
        this.cancel = cancel;
    }

    public void setOperation(String operation) {
        this.dirtyFields.add(Fields.operation);
        this.operation = operation;
    }

    public void setLocks(Set<String> locks) {
        this.dirtyFields.add(Fields.locks);
        this.locks = locks;
    }

    public void setRequestInfo(JsonNode requestInfo) {
        this.dirtyFields.add(Fields.requestInfo);
        this.requestInfo = requestInfo;
    }

    public void setResultInfo(JsonNode resultInfo) {
        this.dirtyFields.add(Fields.resultInfo);
        this.resultInfo = resultInfo;
    }

    public UUID getId() {
        return this.id;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getModifiedAt() {
        return this.modifiedAt;
    }

    public String getExpireIn() {
        return this.expireIn;
    }

    public AsyncJobStatus getStatus() {
        return this.status;
    }

    public boolean isActive() {
        return this.active;
    }

    public Boolean getCancel() {
        return this.cancel;
    }

    public String getOperation() {
        return this.operation;
    }

    public Set<String> getLocks() {
        return this.locks;
    }

    public JsonNode getRequestInfo() {
        return this.requestInfo;
    }

    public JsonNode getResultInfo() {
        return this.resultInfo;
    }

    /**
     * Returns the live set; edits by a caller change isDirtyField results but never equals or
     * hashCode.
     */
    public EnumSet<Fields> getDirtyFields() {
        return dirtyFields;
    }
}
