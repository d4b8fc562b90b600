/*
 * Describes one relative time window as a start and an end, each an int offset paired with a
 * RelativeToType anchor, OPENING or CLOSING, carried inside SchedulerJson's relativeTimes list.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

public class RelativeOpenTimeJson {

	/**
	 * Offsets are primitive ints, so an omitted one reads as 0, while an omitted anchor stays
	 * null.
	 */
	private int relativeStartOffset;
	private RelativeToType startRelativeTo;
	private int relativeEndOffset;
	private RelativeToType endRelativeTo;

	/**
	 * The no-arg constructor lets Jackson create the object first and then fill it through the
	 * setters.
	 */
	public RelativeOpenTimeJson() {
	}

	public int getRelativeStartOffset() {
		return relativeStartOffset;
	}

	public RelativeToType getStartRelativeTo() {
		return startRelativeTo;
	}

	public int getRelativeEndOffset() {
		return relativeEndOffset;
	}

	public RelativeToType getEndRelativeTo() {
		return endRelativeTo;
	}

	public void setRelativeStartOffset(final int relative_start_offset) {
		this.relativeStartOffset = relative_start_offset;
	}

	public void setStartRelativeTo(final RelativeToType start_relative_to) {
		this.startRelativeTo = start_relative_to;
	}

	public void setRelativeEndOffset(final int relative_end_offset) {
		this.relativeEndOffset = relative_end_offset;
	}

	public void setEndRelativeTo(final RelativeToType end_relative_to) {
		this.endRelativeTo = end_relative_to;
	}
}
