/*
 * Mutable bean for a terminal's connection details: id, display name, user id, login, password and
 * host, each read and written through a plain getter and setter.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class TerminalJson {
    /**
     * Boxed Integer, so it may be null when not set.
     */
    private Integer terminalId;
    private String name;
    private String userId;
    private String login;
    /**
     * Held as a plain String with an ordinary getter, so Jackson writes it together with the other
     * properties when this bean is serialized.
     */
    private String password;
    private String host;

    public Integer getTerminalId() {
        return terminalId;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getHost() {
        return host;
    }

    public void setTerminalId(final Integer terminalId) {
        this.terminalId = terminalId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setLogin(final String login) {
        this.login = login;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setHost(final String host) {
        this.host = host;
    }

}
