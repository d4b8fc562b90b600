/*
 * Names the five states an asynchronous job can be in.
 */
package com.dortedex.aam.admin.util;

public enum AsyncJobStatus {
    CREATED,
    RUNNING,
    FINISHED,
    EXPIRED,
    CANCELED
}
