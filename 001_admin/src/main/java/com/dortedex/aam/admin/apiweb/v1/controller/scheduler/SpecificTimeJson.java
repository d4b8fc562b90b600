/*
 * Mutable bean for a window within one day, a start and an end LocalTime, which Jackson reads and
 * writes as HH:mm strings.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.scheduler;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalTimeSerializer;

import java.time.LocalTime;

public class SpecificTimeJson {

	/**
	 * The explicit jsr310 serializer and deserializer apply the HH:mm pattern, so "07:30" becomes
	 * LocalTime 07:30 and back, and seconds are dropped on output: 07:30:45 is written as "07:30".
	 */
	@JsonDeserialize(using = LocalTimeDeserializer.class)
	@JsonSerialize(using = LocalTimeSerializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
	private LocalTime startTime;
	/**
	 * Same format as startTime; nothing here requires the end to fall after the start.
	 */
	@JsonDeserialize(using = LocalTimeDeserializer.class)
	@JsonSerialize(using = LocalTimeSerializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
	private LocalTime endTime;

	/**
	 * No-argument constructor lets Jackson create the object before calling the setters.
	 */
	public SpecificTimeJson() {
	}

	public LocalTime getStartTime() {
		return startTime;
	}

	public LocalTime getEndTime() {
		return endTime;
	}

	public void setStartTime(final LocalTime startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(final LocalTime endTime) {
		this.endTime = endTime;
	}
}
