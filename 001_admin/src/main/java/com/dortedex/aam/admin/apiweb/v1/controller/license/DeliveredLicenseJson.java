/*
 * Envelope holding one LicenseJson under content; unknown JSON properties are skipped when
 * reading, so extra envelope fields do not break deserialization.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.license;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveredLicenseJson {

	private LicenseJson content;

	public LicenseJson getContent() {
		return content;
	}

	public void setContent(LicenseJson content) {
		this.content = content;
	}

}
