/*
 * Wraps the single boolean answer of the exception query, which Jackson exposes as hasException
 * through isHasException.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.event;

public class HasExceptionJson {
    boolean hasException;

    public boolean isHasException() {
        return hasException;
    }

    public void setHasException(final boolean hasException) {
        this.hasException = hasException;
    }
}
