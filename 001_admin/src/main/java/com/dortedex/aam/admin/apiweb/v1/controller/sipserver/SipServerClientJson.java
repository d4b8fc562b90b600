/*
 * Carries one SIP server client between the JSON API and the service layer; Lombok generates
 * accessors, a builder, with-copies and both constructors, the all-args one naming its parameters
 * in field order.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipserver;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Wither;

@Builder
@Data
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "name", "userId", "login", "passwordChange", "password", "registeredInfo"})))
@NoArgsConstructor
@Wither
public class SipServerClientJson {
    Integer id;
    String name;
    String userId;
    String login;
    // The JSON key is changePassword, not the field name.
    @JsonProperty("changePassword")
    boolean passwordChange;
    String password;
    String registeredInfo;
}
