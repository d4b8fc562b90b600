/*
 * Mutable bean for the site-API part of global settings: an enable flag plus a username and
 * password pair, exposed by plain accessors.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

public class GSSiteApiJson {

	/**
	 * Boolean rather than boolean, so an omitted flag stays null instead of reading as false.
	 */
	private Boolean enabled;

	private String username;

	private String password;

	public Boolean getEnabled() {
		return enabled;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
