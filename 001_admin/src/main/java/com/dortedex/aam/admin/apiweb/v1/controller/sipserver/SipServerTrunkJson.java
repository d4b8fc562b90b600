/*
 * Immutable JSON shape of a SIP trunk; Lombok generates getters, a builder and with-methods, and
 * @Jacksonized makes Jackson build instances through that builder.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipserver;

import com.fasterxml.jackson.annotation.JsonProperty;

import cz.nn.netspeaker.common.gen.enums.SipEMsgTransport;

import lombok.Builder;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;
import lombok.experimental.Wither;

/**
 * Each withX call returns a new instance that differs only in that one field.
 */
@Value
@Wither
@Builder
@Jacksonized
public class SipServerTrunkJson {
    private final Integer id;
    private final String name;
    private final String proxyAddress;
    private final Integer proxyPort;
    private final SipEMsgTransport proxyTransport;
    /**
     * The three booleans use the JSON keys isDefault, hasAuthentication and hasRegistration
     * instead of their field names.
     */
    @JsonProperty("isDefault")
    private final boolean defaultAccount;
    @JsonProperty("hasAuthentication")
    private final boolean authentication;
    private final String login;
    private final String password;
    @JsonProperty("hasRegistration")
    private final boolean registration;
    private final String remoteUserId;
    private final String registrarAddress;
    private final Integer registrarPort;
    private final SipEMsgTransport registrarTransport;
    private final String regStatus;
}
