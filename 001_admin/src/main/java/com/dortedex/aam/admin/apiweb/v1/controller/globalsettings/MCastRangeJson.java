/*
 * Carries a multicast range as start and end IP address strings, with no parsing or checks here.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import lombok.ToString;

/**
 * Lombok generates a toString that prints both addresses.
 */
@ToString
public class MCastRangeJson {

	private String startIPAddress;

	private String endIPAddress;

	public String getStartIPAddress() {
		return startIPAddress;
	}

	public String getEndIPAddress() {
		return endIPAddress;
	}

	public void setStartIPAddress(String startIPAddress) {
		this.startIPAddress = startIPAddress;
	}

	public void setEndIPAddress(String endIPAddress) {
		this.endIPAddress = endIPAddress;
	}

}
