/*
 * Carries a computer id string as a single JSON field.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

public class ComputerIdJson {

	private String computerId;

	public String getComputerId() {
		return computerId;
	}

	public void setComputerId(String computerId) {
		this.computerId = computerId;
	}
	
	
	
	
}
