/*
 * Envelope with a single content field holding one LicenseJson, accessed through one getter and
 * one setter.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.license;

public class LicenseWrapperJson {

	private LicenseJson content;

	public LicenseJson getContent() {
		return content;
	}

	public void setContent(LicenseJson content) {
		this.content = content;
	}

}
