/*
 * Carries the settings of one SIP account on a port: peer host and port, login, password and user
 * id, registration interval, transport mode, media encryption and certificate options. The
 * controller's account endpoints take it as the JSON request body and also return it, wrapped, as
 * the response. Spring binds each property through its getter and setter. Every field is boxed, so
 * a property missing from the JSON stays null rather than taking 0 or false.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipport;

public class AccountJson {

    /**
     * Identifies the account. The account endpoints also pass the path accountId separately, and
     * the controller does not compare the two.
     */
    private Integer accountId;
    private String peerHost;
    private Integer peerPort;
    private String login;
    private String password;
    private String userId;
    /**
     * No range or unit check is applied to this value in this class.
     */
    private Integer registrationInterval;
    private String transportMode;
    private String mediaEncryption;
    private String clientCertificate;
    private Boolean verifyServerCertificate;

    public String getPeerHost() {
        return peerHost;
    }

    public void setPeerHost(String peerHost) {
        this.peerHost = peerHost;
    }

    public Integer getPeerPort() {
        return peerPort;
    }

    public void setPeerPort(Integer peerPort) {
        this.peerPort = peerPort;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getRegistrationInterval() {
        return registrationInterval;
    }

    public void setRegistrationInterval(Integer registrationInterval) {
        this.registrationInterval = registrationInterval;
    }

    public String getTransportMode() {
        return transportMode;
    }

    public void setTransportMode(String transportMode) {
        this.transportMode = transportMode;
    }

    public String getMediaEncryption() {
        return mediaEncryption;
    }

    public void setMediaEncryption(String mediaEncryption) {
        this.mediaEncryption = mediaEncryption;
    }

    public String getClientCertificate() {
        return clientCertificate;
    }

    public void setClientCertificate(String clientCertificate) {
        this.clientCertificate = clientCertificate;
    }

    public Boolean getVerifyServerCertificate() {
        return verifyServerCertificate;
    }

    public void setVerifyServerCertificate(Boolean verifyServerCertificate) {
        this.verifyServerCertificate = verifyServerCertificate;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer id) {
        this.accountId = id;
    }
}
