/*
 * Immutable SIP server data that Jackson builds through the Lombok builder; the generated
 * with-methods return a copy with one field changed.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipserver;

import cz.nn.netspeaker.common.gen.enums.PsPortStateAttr;

import lombok.Builder;
import lombok.Value;
import lombok.With;
import lombok.extern.jackson.Jacksonized;

/**
 * Json object for a SIP server.
 * 
 * Object is immutable.
 *
 */
@Value
@Builder
@Jacksonized
@With
public class SipServerJson {
	/**
	 * Boxed fields may be null; primitive flags and ports left unset on the builder default to
	 * false or zero.
	 */
	private final Integer id;
	private final String name;
	private final String domain;
	private final boolean authRequired;
	private final boolean tcpEnabled;
	private final int tcpPort;
	private final boolean udpEnabled;
	private final int udpPort;
	private final Integer registrarMinExpiry;
	private final Integer registrarMaxExpiry;
	private final PsPortStateAttr status;

}
