/*
 * Carries one audio profile number, which may be null.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

public class GSAudioJson {
	
	private Integer audioProfile;

	public Integer getAudioProfile() {
		return audioProfile;
	}

	public void setAudioProfile(Integer audioProfile) {
		this.audioProfile = audioProfile;
	}

	
}
