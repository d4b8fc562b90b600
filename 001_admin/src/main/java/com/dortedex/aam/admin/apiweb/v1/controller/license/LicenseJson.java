/*
 * Mutable bean for license details (name, software, machine id and a status flag); Jackson skips
 * JSON properties this class does not declare.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.license;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LicenseJson {

	private String name;

	private String software;

	private String machineId;

	/**
	 * Primitive boolean, so JSON without licenseStatus reads as false, and the getter is named
	 * isLicenseStatus.
	 */
	private boolean licenseStatus;

	public String getName() {
		return name;
	}

	public String getSoftware() {
		return software;
	}

	public String getMachineId() {
		return machineId;
	}

	public boolean isLicenseStatus() {
		return licenseStatus;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSoftware(String software) {
		this.software = software;
	}

	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}

	public void setLicenseStatus(boolean licenseStatus) {
		this.licenseStatus = licenseStatus;
	}

}
