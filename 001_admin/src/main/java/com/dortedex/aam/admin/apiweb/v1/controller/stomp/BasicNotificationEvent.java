/*
 * Mutable event bean naming an affected item by id plus a type string and an operation string; the
 * fields are package-private, so classes in the stomp package can also set them directly.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.stomp;

public class BasicNotificationEvent {

    Integer id;
    String type;
    String operation;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getOperation() {
        return operation;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setOperation(final String operation) {
        this.operation = operation;
    }
}
