/*
 * Notification event that adds an object id and a NetspkEAamPropType to the basic event, with
 * plain accessors; both fields stay null until set and are package-private, so same-package code
 * can also assign them directly.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.stomp;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamPropType;

public class VolumesNotificationEvent extends BasicNotificationEvent {

    Integer objectId;
    NetspkEAamPropType objectType;

    public Integer getObjectId() {
        return objectId;
    }

    public NetspkEAamPropType getObjectType() {
        return objectType;
    }

    public void setObjectId(final Integer objectId) {
        this.objectId = objectId;
    }

    public void setObjectType(final NetspkEAamPropType objectType) {
        this.objectType = objectType;
    }
}
