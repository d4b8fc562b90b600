package com.dortedex.aam.admin.apiweb.v1.controller.stomp;

/**
 * JSON-RPC notification sent to the STOMP topics.
 *
 * @param <T> type of the params
 */
public class JsonRpcNotification<T> {

    private String method;
    private T params;

    public String getMethod() {
        return method;
    }

    public T getParams() {
        return params;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    public void setParams(final T params) {
        this.params = params;
    }
}
