/*
 * Carries the calendar starting day as a plain int.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.globalsettings;

public class GSCalendarJson {
	
	/**
	 * A primitive, so an absent JSON value is read as zero.
	 */
	private int startingDay;

	public int getStartingDay() {
		return startingDay;
	}

	public void setStartingDay(int startingDay) {
		this.startingDay = startingDay;
	}

	
}
