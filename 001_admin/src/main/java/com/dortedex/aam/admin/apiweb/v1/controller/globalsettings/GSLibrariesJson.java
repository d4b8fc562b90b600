/*
 * Carries the list of library entries for the libraries endpoints.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import java.util.List;

public class GSLibrariesJson {
	
	/**
	 * The field has package access; it stays null when the JSON has no libraries key.
	 */
	List<GSLibraryJson> libraries;

	public List<GSLibraryJson> getLibraries() {
		return libraries;
	}

	public void setLibraries(List<GSLibraryJson> libraries) {
		this.libraries = libraries;
	}
	
	
}
