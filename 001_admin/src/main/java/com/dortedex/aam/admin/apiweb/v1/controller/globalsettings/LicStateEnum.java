/*
 * The enum type of the deprecated state field in LicenseStateJson.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

public enum LicStateEnum {
	
	TRIAL,
	
	VALID,
	
	INVALID,
	
	INSTALLED;
}
