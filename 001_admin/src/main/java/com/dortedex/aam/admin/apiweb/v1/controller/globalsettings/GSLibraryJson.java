/*
 * Carries one library: a source category paired with its root path string.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceCategory;
import lombok.ToString;

/**
 * Lombok generates a toString that prints both the category and the root path.
 */
@ToString
public class GSLibraryJson {
	
	private NetspkEAamSourceCategory category;
	
	private String rootPath;

	public NetspkEAamSourceCategory getCategory() {
		return category;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setCategory(NetspkEAamSourceCategory category) {
		this.category = category;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	
}
